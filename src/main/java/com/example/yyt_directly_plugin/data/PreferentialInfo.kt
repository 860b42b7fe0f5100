/*
 * Mutable holder for a preferential amount and its time window. settingType starts at -1, while
 * the other numbers start at zero.
 */
package com.example.yyt_directly_plugin.data

class PreferentialInfo {
    var amount:Int = 0
    var discountShow:String = ""
    var discountType:Int = 0
    var endTime:String = ""
    var id:Int = 0
    var settingType: Int = -1
    var startTime:String = ""
    var status:Int = 0
    var systemTime:String = ""
    var totalSeconds:Long = 0
}
