/*
 * One page of class results: the reserved day count, class items and schedule time details, where
 * both lists may be null.
 */
package com.example.yyt_directly_plugin.data

import com.example.yyt_directly_plugin.base.BaseListBean

class ClassListBean : BaseListBean() {

    var reservedDay = 0
    var resultList: List<ClassItemBean>? = null
    var scheduleTimeDetailList: List<ScheduleTimeDetail>? = null
}
