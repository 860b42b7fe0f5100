/*
 * Connects a Flutter app to push features handled by PushManager, MessageManager and BadgeUtil,
 * over the method channel "u_push_plugin" and the event channel "u_push_plugin_e". The
 * engine-binding path and the legacy registerWith path both store an application context, start
 * MessageManager's receive listener and route Dart calls by name. When Dart subscribes to the
 * event channel, the same sink goes to both managers, so message and token events share one
 * stream. The context must be set before any call arrives, since initPush and setBadgeNumber read
 * it.
 */
package com.sl.u_push_plugin

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import kotlin.jvm.JvmStatic

class UPushPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel

    /**
     * 上下文
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        MessageManager.instance.receiveMessageListener(flutterPluginBinding.applicationContext)
        channel =
            MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor as BinaryMessenger, "u_push_plugin")
        eventChannel =
            EventChannel(flutterPluginBinding.flutterEngine.dartExecutor as BinaryMessenger, "u_push_plugin_e")
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            // Each subscription replaces the sink in both managers with this one, so message and
            // token events reach Dart interleaved on a single stream.
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                // 初始化消息stream
                MessageManager.instance.initEvents(events)
                // 初始化token stream
                PushManager.instance.initEvents(events)
            }

            override fun onCancel(arguments: Any?) {

            }
        })
        channel.setMethodCallHandler(this)
    }


    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        // Arguments read with !! throw NullPointerException when Dart leaves them out, so every
        // key named in a branch is required for that call.
        when (call.method) {
            "initPush" -> {
                // 友盟初始化
                PushManager.instance.initUPush(context, call.argument("appKey")!!, call.argument("appSecretKey")!!, result)
            }
            "getDeviceToken" -> {
                // Answered at once with whatever PushManager returns at this moment, rather than
                // through a callback like the alias and tag calls.
                result.success(PushManager.instance.getPushDeviceToken())
            }
            "addAlias" -> {
                PushManager.instance.addAlias(call.argument("aliasId")!!, call.argument("aliasType")!!, result)
            }
            "setAlias" -> {
                PushManager.instance.setAlias(call.argument("aliasId")!!, call.argument("aliasType")!!, result)
            }
            "deleteAlias" -> {
                PushManager.instance.deleteAlias(call.argument("aliasId")!!, call.argument("aliasType")!!, result)
            }
            "addTags" -> {
                PushManager.instance.addTags(call.argument("tags")!!, result)
            }
            "getTags" -> {
                PushManager.instance.getTags(result)
            }
            "deleteTags" -> {
                PushManager.instance.deleteTags(call.argument("tags")!!, result)
            }
            "closePush" -> {
                PushManager.instance.closePush(result)
            }
            "openPush" -> {
                PushManager.instance.openPush(result)
            }
            "setBadgeNumber" -> {
                // Read as Number so that a Dart int arriving as either Integer or Long converts
                // the same way.
                val badgeNumber = call.argument<Number>("badgeNumber")!!.toInt()
                val brand = Build.BRAND
                val className = call.argument<String>("className")!!
                Log.i("brand-->", brand)
                // Brand checks are case-sensitive substring tests, which is why spellings such as
                // "xiaomi" and "Xiaomi" are listed apart; a brand that matches none sets no badge
                // but still gets success.
                if (brand.contains("xiaomi") || brand.contains("Xiaomi") || brand.contains("Redmi")) {
                    // A fresh id in 0 to 9999 is drawn on every call and passed to the Xiaomi
                    // badge helper.
                    val notificationId = (0 until 10000).random()
                    Log.i("notificationId-->", "" + notificationId)
                    // A count of zero or below skips the Xiaomi call entirely, while the other
                    // brands receive the value unchanged.
                    if (badgeNumber > 0) {
                        BadgeUtil.setXiaoMiBadgeNum(context, badgeNumber, notificationId)
                    }
                } else if (brand.contains("Huawei") || brand.contains("HUAWEI")) {
                    BadgeUtil.setHUAWEIIconBadgeNum(context, badgeNumber, className)
                } else if (brand.contains("OPPO")) {
                    BadgeUtil.setOppoBadgeNumber(context, badgeNumber)
                } else if (brand.contains("vivo")) {
                    BadgeUtil.setVivoBadgeNumber(context, badgeNumber)
                }
                result.success(null)
            }
            "UMSetLogEnabled" -> {
                PushManager.instance.setLogEnable(call.argument<Boolean>("logEnabled")!!)
                result.success(null)
            }
            "showNotificaitonOnForeground" -> {
                PushManager.instance.changeShowNotificaitonOnForeground(call.argument<Boolean>("show")!!)
                result.success(null)
            }
            "getCacheMessage" -> {
                MessageManager.instance.getCacheMessage(result)
            }
            "setNoDisturbMode" -> {
                // Passed in the order startHour, endHour, startMin, endMin, which differs from the
                // hour-minute pairing Dart may use.
                PushManager.instance.setNoDisturbMode(call.argument<Number>("startHour")!!.toInt(), call.argument<Number>("endHour")!!.toInt(), call.argument<Number>("startMin")!!.toInt(), call.argument<Number>("endMin")!!.toInt())
                result.success(null)
            }
        }
    }

    /**
     * Only the method handler is cleared; the event channel's stream handler stays registered.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * PushManager gets its context here, separately from the context field, so it has one only
     * once an activity attaches.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // 初始化上下文
        PushManager.instance.initContext(binding.activity.applicationContext)
    }

    /**
     * Configuration changes and activity detach are ignored, and PushManager keeps the application
     * context it was given.
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}

    override fun onDetachedFromActivity() {}

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "u_push_plugin")
            val plugin = UPushPlugin()
            plugin.context = registrar.context()
            channel.setMethodCallHandler(plugin)
            MessageManager.instance.receiveMessageListener(registrar.context())
            val eventChannel = EventChannel(registrar.messenger(), "u_push_plugin_e")
            eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                    MessageManager.instance.initEvents(events)
                    PushManager.instance.initEvents(events)
                }

                override fun onCancel(arguments: Any?) {

                }
            })
        }
    }
}
