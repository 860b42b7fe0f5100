/*
 * Connects the app to the Sensors Analytics SDK. It starts the SDK with a server URL, adds the
 * install channel as a property on every event, and answers a Flutter call that records the
 * app-install event. The channel name and the server URL both come from the application's manifest
 * meta-data, read by getChannelName and getSensorUrl. trackAppInstall uses the shared SDK instance
 * that initSensorDataHelper configures.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object SensorDataHelper {
    lateinit var messenger: BinaryMessenger
    /**
     * The channel is created lazily on first access and then kept, so later messengers passed to
     * invokeChannel don't replace it.
     */
    private val methodChannel by lazy {
        if (::messenger.isInitialized) {
            MethodChannel(messenger, "com.beltavan.yyt.support.sensordata_helper")
        } else null
    }


    fun invokeChannel(messenger: BinaryMessenger, mConetxt: Context) {
        // The messenger is assigned before the lazy channel is first read, so the channel is built
        // with it; if the channel were read first, it would stay null for good.
        this.messenger = messenger
        // Only trackAppInstall is handled; it is answered once the event is tracked.
        methodChannel?.setMethodCallHandler { call, result ->
            if (call.method == "trackAppInstall") {
                trackAppInstall(mConetxt)
                result.success(null)
            }
        }
    }

    private fun trackAppInstall(mConetxt: Context) {
        val event = JSONObject()
        // The channel name is sent under the property DownloadChannel, and it is empty when no
        // meta-data could be read.
        event.put("DownloadChannel",
                getChannelName(mConetxt))
        SensorsDataAPI.sharedInstance().trackAppInstall(event)
    }

    fun getChannelName(mConetxt: Context): String {
        // The name stays empty when the package manager or the meta-data bundle is missing; any
        // exception is printed and the empty string is returned.
        var channelName = ""
        Log.e("start", "这里是首次认证时候调用的channel")
        try {
            val packageManager = mConetxt.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(mConetxt.packageName,
                        PackageManager.GET_META_DATA)
                if (applicationInfo.metaData != null) {
                    // Reads the channel entry from the manifest meta-data and converts it to text.
                    channelName = applicationInfo.metaData.get("UMENG_CHANNEL").toString()
                }
            }
            Log.e("start", "这里是首次认证时候调用的channel" + channelName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return channelName
    }

    fun initSensorDataHelper(context: Context, url: String?) {
        Log.e("SensorDataHelper", "url : $url")
        val SA_SERVER_URL = getSensorUrl(context)
        Log.d("SensorDataHelper", "SA_SERVER_URL:$SA_SERVER_URL")
        val api = SensorsDataAPI.sharedInstance()
        // The login ID is read only for logging.
        val ID = api?.loginId ?: ""
        Log.e("初始化神策数据", "神策地址：${url ?: SA_SERVER_URL}")
        Log.e("初始化神策数据", "神策登录ID：$ID")
        // An explicit url wins; otherwise the manifest value is used, which may be an empty
        // string.
        val sensorURL: String = url ?: SA_SERVER_URL
        // 初始化 SDK
        val sdk = SAConfigOptions(sensorURL).setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START or SensorsAnalyticsAutoTrackEventType.APP_END or SensorsAnalyticsAutoTrackEventType.APP_CLICK or SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
        // Logging is turned on, and the flush interval and bulk size are passed to the SDK as
        // given.
        sdk.enableLog(true).setFlushInterval(2).setFlushBulkSize(1)
        // Registered after start: before it, sharedInstance() is a disabled instance that drops them.
        SensorsDataAPI.startWithConfigOptions(context, sdk)
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
            var channelSource: String? = null
            try {
                // This runs on each call of the callback, so the manifest is re-read rather than
                // cached; a failure drops the dynamic properties for that call.
                channelSource = getChannelName(context)
                val `object` = JSONObject()
                `object`.put("channelSource", channelSource)
                return@registerDynamicSuperProperties `object`
            } catch (e: Exception) {
                e.printStackTrace()
                return@registerDynamicSuperProperties null
            }
        }

    }

    fun getSensorUrl(context: Context): String {
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName,
                        PackageManager.GET_META_DATA)
                if (applicationInfo.metaData != null) {
                    // The URL is read the same way as the channel name; on any failure or missing
                    // meta-data, the result is the empty string.
                    return applicationInfo.metaData.get("SENSOR_URL").toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
