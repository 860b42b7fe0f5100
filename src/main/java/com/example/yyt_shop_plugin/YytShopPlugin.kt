/*
 * Registers four platform-view factories so Dart can embed native map views by view type, and
 * answers getPlatformVersion on the yyt_shop_plugin channel. The factories are registered on each
 * engine attach. All but the first receive the engine's binary messenger.
 */
package com.example.yyt_shop_plugin

import android.os.Build
import com.example.yyt_shop_plugin.map.NavigatorMapViewFactory
import com.example.yyt_shop_plugin.map.NavigatorMapViewFactoryV2
import com.example.yyt_shop_plugin.map.NearbyVenuesMapViewFactory
import com.example.yyt_shop_plugin.map.NearbyVenuesMapViewFactoryV2
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** YytShopPlugin: the shop's map views (AMap: V1, Baidu: V2), each named after the channel it opens. */
class YytShopPlugin : FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yyt_shop_plugin")
    channel.setMethodCallHandler(this)
    val messenger = flutterPluginBinding.binaryMessenger
    val registry = flutterPluginBinding.platformViewRegistry
    // These view type strings must match the ones the Dart side uses to create each view.
    registry.registerViewFactory("com.flutter.navigator.map", NavigatorMapViewFactory())
    registry.registerViewFactory("com.flutter.navigator.map.v2", NavigatorMapViewFactoryV2(messenger))
    registry.registerViewFactory("com.flutter.nearby.venues.map", NearbyVenuesMapViewFactory(messenger))
    registry.registerViewFactory("com.flutter.nearby.venues.map.v2", NearbyVenuesMapViewFactoryV2(messenger))
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      // Replies with the Android release string, for example "Android 13".
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
