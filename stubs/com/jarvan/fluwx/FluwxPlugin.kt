// Stand-in for the fluwx Flutter plugin's FluwxPlugin (a Flutter plugin, not served): on its channel it answers
// only the Dart side's registerApp, setting up WXAPiHandler with the app id (unless "android" is false).
package com.jarvan.fluwx

import android.content.Context
import com.jarvan.fluwx.handlers.WXAPiHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FluwxPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var context: Context? = null
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "com.jarvan/fluwx").also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "registerApp") return result.notImplemented()
        if (call.argument<Boolean>("android") == false) return result.success(false)
        result.success(WXAPiHandler.setupWxApi(call.argument<String>("appId")!!, context!!))
    }
}
