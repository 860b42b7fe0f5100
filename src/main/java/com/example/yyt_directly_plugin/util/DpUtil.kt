/*
 * Converts dp to pixels with the context's current display density and adds 0.5 before the result
 * is used.
 */
package com.example.yyt_directly_plugin.util

import android.content.Context

import kotlin.jvm.JvmStatic

object DpUtil {
    private var scale: Float = 0.toFloat()

    @JvmStatic
    fun dp2px(context: Context, dpVal: Int): Int {
        scale = context.resources.displayMetrics.density
        // toInt truncates, so adding 0.5f rounds to the nearest value: 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which becomes 5.
        return (scale * dpVal + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2pxFloat(context: Context, dpVal: Float): Float {
        scale = context.resources.displayMetrics.density
        return scale * dpVal + 0.5f
    }
}
