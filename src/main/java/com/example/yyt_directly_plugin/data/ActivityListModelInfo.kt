/*
 * Holds the data for one activity entry, built on ActivityListBase with 2 passed to its
 * constructor. String and object fields start as null, Int fields start at 0, and the two prices
 * start at 0.0.
 */
package com.example.yyt_directly_plugin.data

class ActivityListModelInfo:ActivityListBase(2){
    var activitiesLabel: String? = null
    var activityEndTime: String? = null
    var activityStartTime: String? = null
    var appLabelImage: String? = null
    var createTime: String? = null
    var id: Int = 0
    var limitBuy: Int = 0
    var limitBuyTimes: Int = 0
    var limitExpireRefund: Int = 0
    var limitSale: Int = 0
    var limitSaleNumber: Int = 0
    var limitUseCrowd: Int = 0
    var listPrice: Double = 0.toDouble()
    var name: String? = null
    var preferentialInfo: PreferentialInfo? = null
    var publishTime: String? = null
    var reservationInstructions: String? = null
    var salePrice: Double = 0.toDouble()
    var shopId: Int = 0
    var status: Int = 0
    var updateTime: String? = null
}
