/*
 * One process-wide mutable flag, false until it is set, with no synchronization.
 */
package com.example.yyt_common_plugin.util

/**
 * App state that Flutter reports: whether WeChat is installed.
 */
object AppData {
    var hasWechat: Boolean = false
}
