/*
 * Keeps the relative endpoint paths for the plugin's HTTP calls and a few runtime-settable values
 * in one process-wide object. The paths are compile-time constants. release, NEW_HTTP_URL,
 * IMG_HTTP and IMG_OSS_HTTP are plain vars that start empty or false and stay that way until some
 * caller assigns them.
 */
package com.example.yyt_directly_plugin.http

object ApiUrl {

    var release = false

    /**
     * Only reads release, so it returns false until a caller sets the flag.
     */
    fun isRelease() = release

    const val ITEM_COUNT = 10

    /**
     * DECRYPT_TEL_V2 below is built from this value once, when the object is first initialized.
     * That leaves it holding the value of that moment, so a later assignment here does not reach
     * it.
     */
    var NEW_HTTP_URL: String = ""

    // 合集列表
    const val ACTIVITIES_LIST = "/javaapi/fitness-service/useractivities/listShopActivity"
    // 电子会员卡列表
    const val ELECCARD_LIST = "/javaapi/fitness-service/userEcard/listShopECard"
    const val SHOP_CARD_LIST = "/javaapi/fitness-service/marketing/checkWhetherMarketing"

    // 团课排课列表
    const val SHOP_CLASS_LIST = "/javaapi/fitness-service/league/class/list/v2"
    // 私教列表
    const val COACH_LIST = "/javaapi/fitness-service/direct/private/coach/app/V2"
    // 私教详情
    const val SHOP_DETAIL = "/javaapi/fitness-service/shop/staff/coach/detail"
    // 私教排课列表
    const val SHOP_SCHEDULE_LIST = "/javaapi/fitness-service/schedule/check/recent"
    // 私教可预约时间排班列表
    const val COACH_LIST_HEAD = "/javaapi/fitness-service/direct/private/coach/app/appointment"
    // 私教地图列表
    const val COACH_MAP_LIST = "/javaapi/fitness-service/direct/private/coach/app/map/V2"
    // 团课最近预约核销
    const val RESERVED_VERIFICATION_JSAPI = "javaapi/fitness-service/league/class/user/recently/reserved/verification/jsapi"
    // 获取会员经纬度
    const val GET_MEMBER_LOCATION = "javaapi/fitness-service/common/getMemberLocation"
    // 解密手机号
    var DECRYPT_TEL_V2 = "$NEW_HTTP_URL/javaapi/fitness-service/common/decrypt_telV2"
    //门店列表
    const val SHOP_LIST = "/javaapi/fitness-service/shop/list"
    // 最近门店列表
    const val SHOP_RECENT_LIST = "javaapi/fitness-service/shop/recent/list"
    // 红包墙列表
    const val ENVELOPE_WALL_LIST = "/javaapi/fitness-service/userFissionRedEnvelopeWall/activePage"
    // 团操列表
    const val ENVELOPE_GROUP_EXERCISE = "/javaapi/fitness-service/groupExercise/activeList"

    /**
     * Starts empty, so any image path joined to it stays relative until something assigns a base
     * address.
     */
    var IMG_HTTP = ""

    var IMG_OSS_HTTP = ""

}
