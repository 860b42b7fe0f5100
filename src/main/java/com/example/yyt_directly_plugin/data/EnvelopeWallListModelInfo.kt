/*
 * Mutable holder for one red-envelope wall entry. It passes 5 to ActivityListBase and keeps its
 * status and times as nullable strings.
 */
package com.example.yyt_directly_plugin.data

/**
 * 红包墙
 */
class EnvelopeWallListModelInfo : ActivityListBase(5) {
    var id: Int = 0
    var activeName: String? = null
    var skinImage:String? = null
    var activeStatus:String ?= null
    var activeStatusStr:String ?= null
    var startTime:String? = null
    var endTime: String ?= null
    var templateId: Int = 0
}
