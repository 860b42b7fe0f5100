/*
 * A floating container for the console: a draggable button plus, once created, a full-size console
 * web view beneath it. Touches go to a ViewDragHelper run by VConsoleDragCallback, which reads
 * edgeMargin, the safe offsets and the bottom-gap minimum from here. The manager feeds offsets
 * through updateSafeOffsets, which can reposition the button after layout and reveal it.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.customview.widget.ViewDragHelper
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dpToPx
import com.syvonix.lib.applet.page.view.webview.AppletWebViewClient
import com.syvonix.lib.applet.page.view.webview.FinWebView

internal class VConsoleView(context: Context) :
    FrameLayout(context) {

    val vConsoleBtn: TextView
    var vConsoleWebView: FinWebView? = null

    /**
     * Minimum gap between the button and the bottom edge; the manager sets it to 0 for components.
     */
    internal var vConsoleBtnMarginBottom: Int = dpToPx(15)

    internal val edgeMargin: Int = dpToPx(10.5F)
    private val dragHelper = ViewDragHelper.create(this, VConsoleDragCallback(this))
    internal var safeTopOffset = 0
        private set
    internal var safeBottomOffset = 0
        private set

    init {
        vConsoleBtn = TextView(context).apply {
            // Stays invisible until an animated updateSafeOffsets pass reveals it.
            visibility = View.INVISIBLE
            setBackgroundResource(R.drawable.fin_applet_btn_console)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
            setTextColor(0xFFFFFFFF.toInt())
            text = "vConsole"
        }
        val params = LayoutParams(dpToPx(106), dpToPx(48), Gravity.END or Gravity.BOTTOM)
        params.bottomMargin = vConsoleBtnMarginBottom
        addView(vConsoleBtn, params)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        //着重处理点击事件，返回 false 的话，不会有 actionMove、actionUp 的生成
        return false
    }

    fun createWebView(host: Host): FinWebView {
        val webView = VConsoleWebView(context, host.finAppConfig, host.finAppInfo.isDisableTbs)
        webView.visibility = View.GONE
        webView.webView.setBackgroundColor(Color.TRANSPARENT)
        this.vConsoleWebView = webView
        webView.webViewClient = AppletWebViewClient(host, null)
        // Index 0 places the web view below the button in drawing order.
        addView(webView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return webView
    }

    /**
     * Offsets are always stored for the drag callback. The button is adjusted only when animate is
     * set, after a post so the size is known, and skipped while height is 0.
     */
    fun updateSafeOffsets(top: Int, bottom: Int, animate: Boolean) {
        safeTopOffset = top
        safeBottomOffset = bottom

        if (animate) {
            post {
                if (height == 0) {
                    return@post
                }

                val lp = vConsoleBtn.layoutParams as LayoutParams
                // Largest bottom margin that keeps the button below the top offset
                val rectView = height - top - vConsoleBtn.height + edgeMargin

                // Example: height 800, top 100, button 144, edgeMargin 30 gives rectView 586, so a
                // margin of 700 is lowered to 586.
                if (lp.bottomMargin > rectView) {
                    lp.bottomMargin = rectView.coerceAtLeast(vConsoleBtnMarginBottom)
                    vConsoleBtn.layoutParams = lp
                }

                // When the button's bottom edge is past rectView minus the bottom offset, the
                // margin is reset to clear the bottom offset.
                if (vConsoleBtn.bottom > rectView - bottom) {
                    lp.bottomMargin =
                        (safeBottomOffset - edgeMargin).coerceAtLeast(vConsoleBtnMarginBottom)
                    vConsoleBtn.layoutParams = lp
                }

                // The button is shown only while the console web view is not visible.
                if (vConsoleWebView?.visibility != View.VISIBLE) {
                    vConsoleBtn.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The drag callback leaves BOTTOM gravity with a left margin; restoring END gravity drops the
     * dragged horizontal position.
     */
    fun layoutVConsoleBtn() {
        val lp = vConsoleBtn.layoutParams as LayoutParams
        lp.gravity = Gravity.END or Gravity.BOTTOM
        lp.bottomMargin =
            (safeBottomOffset - edgeMargin).coerceAtLeast(vConsoleBtnMarginBottom)
        vConsoleBtn.layoutParams = lp
    }

    private class VConsoleWebView(
        context: Context,
        finAppConfig: FinAppConfig,
        disableTbs: Boolean?
    ) :
        FinWebView(context, finAppConfig, disableTbs) {
        override fun tag(): String = "VConsoleWebView"
    }
}
