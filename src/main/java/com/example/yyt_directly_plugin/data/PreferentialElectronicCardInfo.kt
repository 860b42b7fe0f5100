/*
 * Mutable holder for one discounted electronic card entry, passing 1 to ActivityListBase. Numbers
 * start at zero and text at null, except appLabelImage, which starts empty.
 */
package com.example.yyt_directly_plugin.data

class PreferentialElectronicCardInfo : ActivityListBase(1) {

    var id:Int = 0
    var shopId: Int = 0
    var type:Int = 0
    var name:String? = null
    var marketingType:Int = 0
    var activeType:Int = 0
    var activeEndTime:String? = null
    var serviceDesc:String? = null
    var ruleDesc:String?  = null
    var kindlyTips:String? = null
    var listPrice:Double = 0.0
    var salePrice:Double = 0.0
    var saleAmount:Double = 0.0
    var saleOrderCount:Int = 0
    var limitTimes:Int = 0
    var picLabelId:Int = 0
    var shareUrl:String? = null

    //金额
    var preferentialInfo: PreferentialInfo? = null
    //时间
    var saleStartTime:String? = null
    var saleStartType:Int = 0
    var saleEndTime:String? = null
    var saleEndType:Int = 0
    var activeEndTimeStr:String? = null
    /**
     * Kept as a string, unlike the integer id fields, so it is not compared or parsed as a number
     * here.
     */
    var limitClassId:String? = null
    var limitClassType:Int = 0
    var limitClassTime:Int = 0
    var limitClassTimeUnit:Int = 0
    var expireRefund:Int = 0
    var cardType:Int = 0
    var limitClassNames: String? = null
    var limitGender: String? = null//限制性别
    var limitUseCrowd:Int = 0//限制使用人群
    /**
     * Not nullable, so a missing value reads as an empty string rather than null.
     */
    var appLabelImage:String = ""
}
