/*
 * Flutter plugin answering calls on the "yyt_discover_plugin" channel with the platform version
 * string or the device map from DeviceUtils.
 */
package com.example.yyt_discover_plugin

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** YytDiscoverPlugin */
class YytDiscoverPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yyt_discover_plugin")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if(call.method == "getAppAdvertisingParams"){
      // The map is sent as built, so entries with a null value reach Dart as null.
      result.success(
        DeviceUtils.instance.getAdParams()
      )
    }else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops calls from reaching this instance after the engine detaches.
    channel.setMethodCallHandler(null)
  }
}
