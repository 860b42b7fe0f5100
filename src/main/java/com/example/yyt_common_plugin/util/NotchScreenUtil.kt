/*
 * Exposes a Flutter method channel that lets Dart ask whether the activity's window has a display
 * cutout, and change how the window is laid out around it. Each layout call reads the activity's
 * window attributes, changes the cutout mode or the layout-no-limits flag only on API 28 and
 * later, writes the attributes back, and replies with null. On older versions the call still
 * completes, but nothing changes. Only the Activity passed to initNotchChannel is touched, so it
 * must be the one whose window Flutter draws in.
 */
package com.example.yyt_common_plugin.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

object NotchScreenUtil {
    /**
     * Channel name; the Dart side must use exactly the same string.
     */
    const val name: String = "util/NotchScreenUtil"

    fun initNotchChannel(register: BinaryMessenger, context: Context, ac: Activity) {
        // Setting a handler replaces any handler registered earlier under this channel name on the
        // same messenger.
        MethodChannel(register, name).setMethodCallHandler { call, result ->
            when (call.method) {

                "isTopNotch"-> result.success(
                        when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                                // This is true only when the decor view's current insets report a
                                // cutout, so the answer reflects the window as it is laid out at
                                // the moment of the call.
                                ac.window.decorView.rootWindowInsets.displayCutout != null
                            }
                            else -> {
                                false
                            }
                        }                    //全屏显示，刘海屏区域绘制
                )
                "fullscreenFlag"-> {
                    val lp: WindowManager.LayoutParams = ac.window.attributes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Short-edges mode lets content draw into the cutout area along the short
                        // edges of the screen.
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        ac.window.attributes = lp
                    }
                    result.success(null)
                }
                //非全屏显示，刘海屏区域不绘制
                "outNotch"-> {
                    val lp: WindowManager.LayoutParams = ac.window.attributes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Never mode keeps the window's content out of the cutout area entirely.
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
                        ac.window.attributes = lp
                    }
                    result.success(null)
                }
                "unFullscreenFlag"-> {
                    val lp: WindowManager.LayoutParams = ac.window.attributes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Default mode hands the cutout decision back to the system.
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                        ac.window.attributes = lp
                    }
                    result.success(null)
                }
                "statusBarClick"-> {
                    val lp: WindowManager.LayoutParams = ac.window.attributes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // This flag lets the window's layout extend past the screen and status bar
                        // bounds; statusBarUnClick clears the same flag.
                        ac.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                        ac.window.attributes = lp
                    }
                    result.success(null)
                }
                "statusBarUnClick"-> {
                    val lp: WindowManager.LayoutParams = ac.window.attributes
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ac.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                        ac.window.attributes = lp
                    }
                    result.success(null)
                }
            }
        }
    }

}
