/*
 * Registers a Flutter plugin that answers a platform-version query on its own method channel and
 * passes the engine's messenger to UINativeSupport. Two seconds after attaching, it may show a
 * floating button that opens a Flutter page. onAttachedToEngine stores the binding in the
 * companion object so that this delayed callback can reach the application context later. The
 * delayed work starts on a Timer thread but is posted to the main looper before it touches
 * FlutterBoost, HttpUtil or the floating window. Tapping the button's btn_http_log view opens the
 * "http_log" route through FlutterBoost.
 */
package com.example.yyt_ui_plugin

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_ui_plugin.floatingview.FloatWindow
import com.example.yyt_ui_plugin.native_support.UINativeSupport
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.util.Timer
import java.util.TimerTask

class YytUiPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Main-thread handler that moves the Timer's background callback back onto the UI thread,
     * where the engine check and the window setup run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Holds the last binding passed to onAttachedToEngine and is shared by all instances.
        // Detaching does not clear it, so the delayed callback reads whichever binding was
        // attached most recently.
        var binding: FlutterPluginBinding? = null
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        binding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "yyt_ui_plugin")
        channel.setMethodCallHandler(this)
        //原生接口支持
        UINativeSupport.initChannel(flutterPluginBinding.binaryMessenger)
        // Runs once after 2000 ms. If FlutterBoost has no engine by then, nothing is retried and
        // the button is never shown.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                mainHandler.post {
                    if (FlutterBoost.instance().engine != null) {
                        HttpUtil.urlEnv(object : Callback<Int> {
                            override fun onSuccess(data: Int) {
                                // Any environment value other than 1 shows the button, and a
                                // failed lookup shows nothing.
                                if (data != 1) {
                                    //初始化日志按钮
                                    val application = binding?.applicationContext as? Application
                                    application?.let { initLogButton(it) }
                                }
                            }

                            override fun onFail() {}
                        })
                    }
                }
            }
        }, 2000)
    }

    /**
     * 初始化日志按钮
     */
    internal fun initLogButton(application: Application) {
        // Builds the floating window from the log_button layout, then attaches one click listener
        // through FloatWindow.get().
        FloatWindow.with(application)
                .setLayoutId(R.layout.log_button)
                .build()
        FloatWindow.get().setOnClickListener { id ->
            if (id == R.id.btn_http_log) {
                jumpHttpLogPage()
            }
        }
    }

    private fun jumpHttpLogPage() {
        // The argument map is empty, so the http_log page opens with no parameters.
        val hashMap: MutableMap<String, Any> = HashMap()
        val options = FlutterBoostRouteOptions.Builder()
                .pageName("http_log")
                .arguments(hashMap)
                .build()
        FlutterBoost.instance().open(options)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Only getPlatformVersion gets an answer, for example "Android 13" when
        // Build.VERSION.RELEASE is "13". Every other method reports notImplemented.
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Only the handler of this channel is removed. The "com.lanralor.yyt.ui" channel and the
        // pending timer stay active.
        channel.setMethodCallHandler(null)
    }
}
