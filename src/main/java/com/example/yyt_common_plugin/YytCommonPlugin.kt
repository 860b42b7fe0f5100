/*
 * Registers native method channels when the engine attaches, and the channels that need an
 * activity when an activity attaches. The messenger saved in onAttachedToEngine is reused in
 * onAttachedToActivity. The Flutter embedding calls that method after engine attachment, and this
 * order is what keeps the lateinit field set. On engine detach, only the common channel's handler
 * is cleared.
 */
package com.example.yyt_common_plugin

import android.app.Activity
import android.os.Build
import com.example.yyt_common_plugin.common.commonChannel
import com.example.yyt_common_plugin.support.AmapNavigator
import com.example.yyt_common_plugin.util.ImagePickerSupport
import com.example.yyt_common_plugin.util.NotchScreenUtil
import com.example.yyt_common_plugin.util.PackageInfoManager
import com.example.yyt_common_plugin.util.SensorDataHelper
import com.example.yyt_common_plugin.util.UtilSupport
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/** YytCommonPlugin: the channel to the Dart side for HTTP, and the common support channels. */
class YytCommonPlugin : FlutterPlugin, ActivityAware {
  private lateinit var messenger: BinaryMessenger

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    messenger = flutterPluginBinding.binaryMessenger
    val context = flutterPluginBinding.applicationContext
    // Assigns the package-wide lateinit commonChannel. Any read of it before this line throws
    // UninitializedPropertyAccessException.
    commonChannel = MethodChannel(messenger, "yyt_common_plugin")
    // The only call answered here is getPlatformVersion, which returns "Android " followed by the
    // release string. Every other method gets notImplemented.
    commonChannel.setMethodCallHandler { call, result ->
      if (call.method == "getPlatformVersion") result.success("Android ${Build.VERSION.RELEASE}") else result.notImplemented()
    }
    PackageInfoManager.initChanell(messenger, context)
    SensorDataHelper.initSensorDataHelper(context, null)
    SensorDataHelper.invokeChannel(messenger, context)
    AmapNavigator.invokeChannel(messenger, context)
  }

  /** These channels act on the activity that shows Flutter. */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    val activity: Activity = binding.activity
    UtilSupport.initChannel(activity, messenger)
    ImagePickerSupport.registerPlugin(messenger, activity)
    NotchScreenUtil.initNotchChannel(messenger, activity, activity)
  }

  override fun onDetachedFromActivityForConfigChanges() {}

  /**
   * After a configuration change, the same setup is repeated against the new activity.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

  override fun onDetachedFromActivity() {}

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    commonChannel.setMethodCallHandler(null)
  }
}
