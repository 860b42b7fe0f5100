/*
 * Flutter plugin on the yyt_login_plugin channel. On engine attach, it turns the manager's token
 * listener, pre-login listener and the login page click listener into invokeMethod calls back to
 * Dart. It then hands the manager to UVerifyManagerConfig. While the plugin is attached to an
 * activity, that activity is kept in AppActivityManager.
 */
package com.example.yyt_login_plugin

import android.content.Context
import com.example.yyt_login_plugin.umeng_verify.UVerifyManager
import com.example.yyt_login_plugin.umeng_verify.UVerifyManagerConfig
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** YytLoginPlugin: one-tap login calls go to UVerifyManager; its results and the login page's clicks go back to Dart. */
class YytLoginPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  private lateinit var channel: MethodChannel
  private lateinit var context: Context
  private val manager = UVerifyManager()

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yyt_login_plugin")
    channel.setMethodCallHandler(this)
    UtilSupport.initChannel(context, flutterPluginBinding.binaryMessenger)
    manager.initUMTokenResultListener(object : UMTokenResultListener {
      override fun onTokenSuccess(result: String?) = channel.invokeMethod("onTokenSuccess", result)
      override fun onTokenFailed(result: String?) = channel.invokeMethod("onTokenFailed", result)
    })
    manager.initUMPreLoginResultListener(object : UMPreLoginResultListener {
      // A pre-login failure sends vendor and result together as one map argument, while success
      // sends only the vendor.
      override fun onTokenSuccess(vendor: String?) = channel.invokeMethod("onPreLoginSuccess", vendor)
      override fun onTokenFailed(vendor: String?, result: String?) =
        channel.invokeMethod("onPreLoginFailed", mapOf("vendor" to vendor, "result" to result))
    })
    UVerifyManagerConfig.initUMVerityManager(manager)
    UVerifyManagerConfig.nativeViewClick2FlutterListener = object : UVerifyManagerConfig.NativeViewClick2FlutterListener {
      // The name from the native view is used directly as the Dart method, with no arguments; a
      // null name fails the !! check.
      override fun click(methodName: String?) = channel.invokeMethod(methodName!!, null)
    }
  }

  /** Methods UVerifyManager does not know get notImplemented. */
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (!manager.checkMethod(call, result, context)) result.notImplemented()
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // A reattach after a configuration change also comes here and replaces the stored activity
    // with the new one.
    AppActivityManager.activity = binding.activity
  }

  /**
   * The stored activity stays in place during a configuration change; it is cleared only on a full
   * detach.
   */
  override fun onDetachedFromActivityForConfigChanges() {}

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

  override fun onDetachedFromActivity() {
    AppActivityManager.activity = null
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
