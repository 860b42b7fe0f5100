/*
 * Channel numbers that initView uses to choose the map implementation.
 */
package com.example.yyt_ui_plugin.map

class MapChannel {
    /**
     *  1 高德地图，2 百度地图
     */
    companion object {
        const val GDChannel = 1;
        const val BDChannel = 2;
    }
}
