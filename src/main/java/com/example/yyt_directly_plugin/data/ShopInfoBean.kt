/*
 * Mutable holder for one shop's details. All text fields except shopDistance are lateinit, so
 * reading them before they are set throws.
 */
package com.example.yyt_directly_plugin.data

class ShopInfoBean {
    var id = 0
    var coopType = 0
    lateinit var name: String
    lateinit var address: String
    /**
     * Coordinates are held as strings, not numbers.
     */
    lateinit var shopLon: String
    lateinit var shopLat: String
    lateinit var businessStartTime: String
    lateinit var businessEndTime: String
    var devLevel = 0
    var business = 0
    var shopDistance: String? = null
    var reserved = 0
    lateinit var tel: String
    lateinit var acreage: String
}
