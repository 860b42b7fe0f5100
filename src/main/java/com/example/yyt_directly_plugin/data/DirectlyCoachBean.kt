/*
 * Holds the data for one coach record: identity and picture, certification, ratings, distance,
 * coordinates, reservation flags and the shops linked to the coach. Coordinates are strings, and
 * most flags are Int values, with isShowOnMap as the only Boolean. Several fields are typed Any?,
 * so they accept any value and callers must check its type before use. Only the nested shop class
 * implements Serializable; DirectlyCoachBean itself does not.
 */
package com.example.yyt_directly_plugin.data

import java.io.Serializable

class DirectlyCoachBean {
    var asked: Int = 0

    var authState: Int = 0
    var appMemberId: Int = 0

    var begintime: Any? = null
    var coachAccid: String? = null
    var coachId: Int = 0
    var coachPic: String? = null

    var credentialsName: String? = null
    //认证标签
    var labelName: String? = null

    var credentialsScope: Int = 0
    var shopId: Int = 0
    var shopInfoId: Int = 0
    var shopName: String? = null

    /**
     * evalScore and goodEvalRate are nullable, so a missing rating stays null rather than becoming
     * 0.
     */
    var evalScore: Double? = null
    var distance: Int = 0
    var gender: Int = 0
    var goodEvalRate: Double? = null
    var groupClassId: Any? = null
    var groupScheduleId: Any? = null
    var groupClassName: Any? = null
    var isSign: Int = 0
    var isInstitution: Int = 0
    var latestTime: String? = null
    var latitude: String? = null

    var reservePlan: Int = 0
    //是否显示在地图上
    var isShowOnMap = false
    var longitude: String? = null

    var memberDistance: Int = 0
    var pioneerReserveTime: String? = null
    var pratice: String? = null
    var realName: String? = null
    var reserveGroup: Int = 0
    var reservePrivate: Int = 0
    var shopAllVMList: List<ShopAllVMListBean>? = null
    var tags: String? = null

    var lastLat: Any? = null
    var lastLon: Any? = null
    var lastCityName: Any? = null

    var staffId: Int = 0
    var staffImage: String? = null

    /**
     * One shop linked to the coach, with its appointment time and a private flag stored as Int.
     */
    class ShopAllVMListBean : Serializable {
        var appMemberId: Int = 0
        var appointTime: String? = null
        var coachId: Int = 0
        var coachName: String? = null
        var isPrivate: Int = 0
        var shopId: Int = 0
        var shopName: String? = null
    }
}
