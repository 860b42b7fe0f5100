/*
 * Passes 6 to ActivityListBase as its type; the other fields are 0 or null until set.
 */
package com.example.yyt_directly_plugin.data

/**
 * 团操; the adapter shows holder type 6 as the item and 7 as its expand row.
 */
class GroupExerciseInfo : ActivityListBase(6) {
    var id: Int = 0
    var joined: Int = 0
    var activeName: String? = null
    var activeCover: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var userNum: Int = 0
}
