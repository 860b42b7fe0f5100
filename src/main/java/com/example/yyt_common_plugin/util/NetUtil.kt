/*
 * Returns false for a null context or a missing connectivity service, and otherwise whether the
 * active network reports itself connected.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {
    /** True when the device has a connected network. */
    fun isNetEnable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
