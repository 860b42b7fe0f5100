/*
 * Keeps one shared, nullable Activity reference that any code may set or read.
 */
package com.example.yyt_login_plugin

import android.app.Activity

object AppActivityManager {
    var activity: Activity? = null
}
