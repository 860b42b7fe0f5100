/*
 * Holds the parsed coach records; record stays null when absent.
 */
package com.example.yyt_directly_plugin.base

import com.example.yyt_directly_plugin.data.DirectlyCoachBean

class CoachListBean {
    var record: List<DirectlyCoachBean>? = null
}
