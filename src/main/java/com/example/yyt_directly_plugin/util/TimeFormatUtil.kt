/*
 * Each function builds a Calendar for the current moment shifted by offset days. Negative offsets
 * give past days, and month or year ends roll over. The patterns are formatted with the China
 * locale.
 */
package com.example.yyt_directly_plugin.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dates counted in days from today.
 */
object TimeFormatUtil {

    private fun day(offset: Int): Calendar =
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }

    /** yyyy-MM-dd, the localDate the class list requests. */
    fun getFormatDate(offset: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day(offset).time)

    /** MM.dd, the day tab label. */
    fun getOldDate(offset: Int): String =
        SimpleDateFormat("MM.dd", Locale.CHINA).format(day(offset).time)

    /** 今天 for today, else the weekday 周一..周日. */
    fun getWeekOfDate(offset: Int): String {
        if (offset == 0) return "今天"
        val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from its Sunday entry.
        return weeks[day(offset).get(Calendar.DAY_OF_WEEK) - 1]
    }
}
