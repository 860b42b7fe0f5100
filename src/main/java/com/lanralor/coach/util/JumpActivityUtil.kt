/*
 * Singleton holding jumpAmapRoute, which accepts a context, lat and lon strings and a name.
 */
package com.lanralor.coach.util

import android.content.Context

object JumpActivityUtil {
    fun jumpAmapRoute(context: Context,lat: String,lon: String,name:String) {
    }
}
