/*
 * Handles a method channel through which Flutter opens system settings, starts an SMS composer,
 * stores environment URLs and a WeChat flag in shared singletons, and listens for GPS state.
 * initChannel must run first. It stores the channel and the Activity in object-level fields that
 * later calls read. GPS changes are pushed back to Dart over whichever channel is stored at the
 * time, so a later initChannel call redirects them.
 */
package com.example.yyt_common_plugin.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

object UtilSupport {
    private const val REQUEST_CODE_SEND_SMS = 205

    private var methodChannel: MethodChannel? = null
    private var activity: Activity? = null
    private var gpsPresenter: GPS_Presenter? = null

    fun initChannel(mContext: Context, binaryMessenger: BinaryMessenger) {
        // Only an Activity can call startActivityForResult, so any other context leaves this null
        // and sendSMSDialog launches nothing.
        activity = if (mContext is Activity) mContext else null
        methodChannel = MethodChannel(binaryMessenger, "com.beltavan.yyt.support.util").apply {
            setMethodCallHandler { call, result ->
                when (call.method) {
                    "goSetting" -> {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        mContext.startActivity(intent)
                        result.success("")
                    }
                    "actionSetting" -> {
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        mContext.startActivity(intent)
                        result.success("")
                    }
                    "sendSMS" -> {
                        // Absent arguments become empty strings, so a missing recipient opens the
                        // composer with no number.
                        val message: String = call.argument<String>("message") ?: ""
                        val recipients: String = call.argument<String>("recipients") ?: ""
                        this@UtilSupport.sendSMSDialog(result, recipients, message)
                    }
                    "initEnv" -> {
                        // Each of these keys must be present. A missing one throws
                        // NullPointerException here, and the reply is never sent.
                        EnvUtil.mUrlEnv = call.argument<Int>("urlEnv")!!
                        EnvUtil.mResourceUrl = call.argument<String>("resourceUrl")!!
                        EnvUtil.mOssImgDomain = call.argument<String>("ossImgDomain")!!
                        EnvUtil.mVideoDomain = call.argument<String>("videoDomain")!!
                        with(call) {
                            call.argument<Int>("urlEnv")?.let { EnvUtil.mUrlEnv = it }
                            call.argument<String>("resourceUrl")?.let { EnvUtil.mResourceUrl = it }
                            call.argument<String>("ossImgDomain")?.let { EnvUtil.mOssImgDomain = it }
                            call.argument<String>("videoDomain")?.let { EnvUtil.mVideoDomain = it }
                        }
                        result.success("")
                    }
                    "setWechatInstall" -> {
                        AppData.hasWechat = call.argument<Boolean>("hasWechat")!!
                        result.success("")
                    }
                    "initListener" -> {
                        // Each call replaces the earlier presenter. Its callback forwards every
                        // state change to Dart as a "gps" call carrying the Boolean.
                        gpsPresenter = GPS_Presenter(mContext) { isOpen ->
                            methodChannel?.invokeMethod("gps", isOpen)
                        }
                        result.success("")
                    }
                    "getGpsServer" -> result.success(Util.gpsIsOpen(mContext))
                    else -> {
                    }
                }
            }
        }
    }

    private fun sendSMSDialog(result: MethodChannel.Result, phones: String, message: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // Appends the recipient string, so "123" gives "smsto:123". The body goes in both extras
        // so that apps reading either key get it.
        intent.data = Uri.parse("smsto:${phones}")
        intent.putExtra("sms_body", message)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        activity?.startActivityForResult(intent, REQUEST_CODE_SEND_SMS)
        // Success is reported once the composer is launched, not when the user actually sends.
        result.success("SMS Sent!");
    }
}
