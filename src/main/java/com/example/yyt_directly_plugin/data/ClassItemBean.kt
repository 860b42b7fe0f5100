/*
 * Holds the data for one class item. Most fields have defaults, but the two class times are
 * lateinit and must be assigned before they are read.
 */
package com.example.yyt_directly_plugin.data

class ClassItemBean {
    var labelName: String? = null
    /**
     * Reading either time before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var classEndTime: String
    lateinit var classStartTime: String
    var currentPeople: Int = 0
    var groupClassId: Int = 0
    var kcal: Int = 0
    var labels: List<String>? = null
    var name: String? = null
    /**
     * Prices are kept as nullable strings, not numbers.
     */
    var listPrice: String? = null //单价
    var price: String? = null
    var reservePeople: Int = 0 //已预约
    var status: Int = 0
    var statusName: String? = null
    var masterPic: String? = null //图标Url
    var preferentialInfo: PreferentialInfo? = null
}
