/*
 * Plain holder for one venue: position, name, image URLs, distance and identifiers.
 */
package com.example.yyt_shop_plugin.data

class VenueApplyEntity {
    var lat=0.0
    var lon=0.0
    var shopName=""
    var iconUrl=""
    var mapThumbnailUrl=""
    var shopDistance=0.0
    var collectFlag=""
    var shopId=0
    var shopDistanceStr: String = ""
}
