package com.beltavan.yyt.util

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

object ApkInstallSupport {

    private var methodChannel: MethodChannel? = null

    fun initChannel(mContext: Context, binaryMessenger: BinaryMessenger) {
        // Only sets up outgoing calls; no handler is registered, so calls from Flutter on this
        // channel get no reply.
        methodChannel = MethodChannel(binaryMessenger, "com.lanralor.yyt.install")
    }

    fun updateInstallState(packageName: String) {
        // Does nothing if initChannel has not been called yet.
        methodChannel?.invokeMethod("updateInstallState", mapOf("packageName" to packageName))
    }

}
