package com.dornezo.yyt_map_plugin.map

// MapChannel 地图渠道
class MapChannel {
    companion object {
        /**
         * This is the only channel that CustomMapView can create a map for.
         */
        const val BDChannel: Int = 2         // 百度
    }
}
