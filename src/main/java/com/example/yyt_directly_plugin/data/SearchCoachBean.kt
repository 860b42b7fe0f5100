/*
 * Mutable set of coach search criteria. Every field is non-null and starts at zero, an empty
 * string or an empty list.
 */
package com.example.yyt_directly_plugin.data

import java.util.ArrayList

class SearchCoachBean {
    var labelId = 0//班级Id
    var coachId = 0//教练id
    var gender = 0//性别
    var shopId = 0//商店id
    var coachName = ""//教练名字
    var shopName = ""//店铺名字
    var attrId: List<Int> = ArrayList<Int>()
    var startTime = ""
    var searchCoachStr = ""
    var searchShopstr = ""
}
