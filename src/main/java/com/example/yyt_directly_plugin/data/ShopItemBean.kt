/*
 * Mutable holder for one shop list item. Every text field is lateinit and throws if read before it
 * is assigned.
 */
package com.example.yyt_directly_plugin.data

class ShopItemBean {
    lateinit var shopPic: String
    lateinit var shopName: String
    lateinit var shopAddress: String
    lateinit var shopDistance: String
    lateinit var score: String
    var shopId = 0
    lateinit var endTime: String
    lateinit var isBusiness: String
    lateinit var startTime: String
    lateinit var shopTypeId: String
    lateinit var shopTypeStr: String
    lateinit var lastVisit: String
}
