/*
 * Holds one place as a mutable record with zero and empty-string defaults, so unset fields are
 * never null. toString joins all eight fields into one labelled line.
 */
package com.dornezo.yyt_map_plugin.map

// PointItem 地点信息对象
open class PointItem {
    var distance = 0
    var latitude = 0.0
    var longitude = 0.0
    var title = ""
    var address = ""
    var cityCode = ""
    var cityName = ""
    var province = ""

    override fun toString(): String {
        return "title: " + title + ", address: " + address + ", distance: " + distance + ", latitude: " + latitude + ", longitude: " + longitude + ", cityCode: " + cityCode + ", cityName: " + cityName + ", province: " + province
    }
}
