/*
 * Registers a receiver on the application context at construction. On each providers-changed
 * broadcast it reports the current location state through the callback, until onDestroy
 * unregisters the receiver.
 */
package com.example.yyt_common_plugin.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

/**
 * Reports each change of the location switch: callback(true) when GPS or network location is on.
 */
class GPS_Presenter(private val context: Context, private val callback: (Boolean) -> Unit) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback(Util.gpsIsOpen(context))
        }
    }

    init {
        // The application context outlives activities, so the receiver stays registered until
        // onDestroy is called. Calling onDestroy a second time throws IllegalArgumentException.
        context.applicationContext.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    fun onDestroy() {
        context.applicationContext.unregisterReceiver(receiver)
    }
}
