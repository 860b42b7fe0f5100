/*
 * Callback for taps on marker icons, reporting an index and a limit.
 */
package com.example.yyt_ui_plugin.map

interface OnMarkerClickListener {
    /**
     * 点击地图上不同位置的图标
     */
    fun onMarkerClick(currentIndex:Int,limit:Int)
}
