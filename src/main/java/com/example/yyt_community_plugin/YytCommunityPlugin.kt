/*
 * Registers a method channel named "yyt_community_plugin" when the plugin is attached to a Flutter
 * engine and answers only "getPlatformVersion", with "Android " plus the OS release string; every
 * other method gets notImplemented. The engine binding is also written to a companion field that
 * can be read without a plugin instance.
 */
package com.example.yyt_community_plugin

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class YytCommunityPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Stored before the channel is set up, so the companion field holds the binding of the
        // engine this instance most recently attached to.
        binding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yyt_community_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Detaching clears only the handler; this assumes onAttachedToEngine already ran, since
        // reading the lateinit channel before that throws.
        channel.setMethodCallHandler(null)
    }

    companion object {
        var binding: FlutterPlugin.FlutterPluginBinding? = null
    }
}
