package com.example.yyt_directly_plugin.data

class ScheduleTimeDetail {
    var day = 0
    /**
     * Values 1 to 7 run from Monday to Sunday; 0 means unset.
     */
    var week = 0 //week.1-7分别代表—到日
    var appLabelId: Long = 0 //所在班级
    var appLabelImage: String = ""//颜色标签
    /**
     * Only 0 (class) and 1 (rest) are defined.
     */
    var restSign = 0 //休息标记 0：上课 1：休息
    var promptText = "" //提示语
}
