/*
 * Adds shop fields to PointItem; they default to empty text, zero coordinates and id 0.
 */
package com.example.yyt_directly_plugin.data

import com.dornezo.yyt_map_plugin.map.PointItem

/**
 * A recently used shop address shown above the search results.
 */
class RecentPoiItem : PointItem() {
    var shopName: String = ""
    var shopAddress: String = ""
    var shopLat: Double = 0.0
    var shopLon: Double = 0.0
    var shopId: Long = 0
}
