package com.beltavan.yyt.support

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import com.beltavan.yyt.util.ApkUtil
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ApkSupport(ctx: Context, messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {
    var ctx: Context                 // 上下文
    var messenger: BinaryMessenger          // messenger
    val apkUtil by lazy { ApkUtil() }
    var methodChannel : MethodChannel ?= null

    init {
        this.ctx = ctx
        this.messenger = messenger
        // The channel name must match the one used on the Flutter side or no calls arrive.
        methodChannel =  MethodChannel(messenger, "com.beltavan.yyt.apk")
        methodChannel!!.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getMD5" -> {
                // The path argument is required; a missing path throws before any work starts.
                val path = call.argument<String>("path")!!
                apkUtil.checkFileMd5(path, object : ApkUtil.ApkListener {
                    override fun getMD5Listener(md5: String) {
                        // The MD5 is delivered on the main thread, so the result can be answered
                        // from there.
                        result.success(md5)
                    }
                })
            }
            "delete" -> {
                // No reply is sent for delete or install, so the Flutter future for those calls is
                // never completed.
                val path = call.argument<String>("path")!!
                apkUtil.deleteApk(path)
            }
            "getChannelName" -> result.success(
                getChannelName(ctx)
            )
            "install" -> {
                val path = call.argument<String>("path")!!
                apkUtil.installApk(ctx, path)
            }
            else -> {

            }
        }
    }


    private fun getChannelName(context: Context): String {
        var channel = ""
        Log.e("start", "这里是首次认证时候调用的channel")
        try {
            val pm: PackageManager? = context.packageManager
            if (pm != null) {
                val applicationInfo: ApplicationInfo = pm.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
                if (applicationInfo.metaData != null) {
                    // If the key is missing, toString turns the null into the text "null", not an
                    // empty string.
                    channel = applicationInfo.metaData["UMENG_CHANNEL"].toString()
                }
            }
            Log.e("start", "这里是首次认证时候调用的channel$channel")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns an empty string when the metadata is absent or the lookup throws.
        return channel
    }
}
