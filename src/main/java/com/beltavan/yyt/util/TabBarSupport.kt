/*
 * Connects a Flutter method channel to native tab-bar code in both directions. initChannel creates
 * the channel and routes each incoming call, by method name, to the registered
 * TabBarSupportCallback, or to PushHelper for push info. The outgoing methods send events back to
 * Dart over the same channel. The callback and channel are shared singleton state. Incoming calls
 * that arrive before handleCall has run are dropped through the safe calls, and outgoing calls do
 * nothing until initChannel has run.
 */
package com.beltavan.yyt.util

import android.content.Context
import android.webkit.WebView
import com.example.yyt_community_plugin.util.PushHelper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

public object TabBarSupport {
    var webView: WebView? = null
    private var methodChannel: MethodChannel? = null
    /**
     * Only one callback is kept; a later handleCall replaces the earlier one.
     */
    private var callback: TabBarSupportCallback? = null

    fun handleCall(callback: TabBarSupportCallback) {
        this.callback = callback
    }


    fun initChannel(context: Context, binaryMessenger: BinaryMessenger) {
        // Calling this again replaces the stored channel with a new one bound to the new
        // messenger.
        methodChannel = MethodChannel(binaryMessenger, "com.lanralor.yyt.tabbar").apply {
            setMethodCallHandler { call, result ->
                when (call.method) {
                    "changeIndex" -> {
                        // Dart may send the index as any numeric type, so it is read as Number and
                        // narrowed to Int; a missing index throws instead of being skipped.
                        val index = (call.argument<Any>("index")!! as Number).toInt()
                        callback?.changeIndex(index)
                    }
                    "changeTheme" -> {
                        val isBlack = call.argument<Boolean>("isBlack")
                        if (isBlack != null) {
                            callback?.changeTheme(isBlack)
                        }
                    }
                    "changeHomeIcon" -> {
                        val showTop = call.argument<Boolean>("showTop")
                        if (showTop != null) {
                            callback?.changeHomeIcon(showTop)
                        }
                    }
                    "communityAuth" -> {
                        // The whole argument object is forwarded, not one key; an argument that is
                        // not a map is ignored.
                        val params = call.arguments<Any>() as? Map<String, Any>
                        if (params != null) {
                            callback?.getCommunityAuth(params)
                        }
                    }
                    "hideTabBar" -> {
                        val isHidden = call.argument<Boolean>("isHidden")
                        if (isHidden != null) {
                            callback?.hideTabBar(isHidden)
                        }
                    }
                    "requestPermission" -> {
                        val name = call.argument<String>("name")
                        if (name != null) {
                            // Only this branch hands the result to the callback, which must then
                            // send the reply to Dart.
                            callback?.requestPermission(name,result)
                        }
                    }
                    "upCommunityStatus" -> {
                        // Unlike the flags above, isLogin and both message fields are required; a
                        // missing one throws instead of being skipped.
                        val isLogin = (call.argument<Boolean>("isLogin")!!)
                        callback?.changeUpCommunityStatus(isLogin)
                    }
                    "newMessageCount" -> {
                        val newMessageCount =
                            (call.argument<Any>("newMessageCount")!! as Number).toInt()
                        val messageStyle = (call.argument<Boolean>("messageStyle")!!)
                        callback?.changeMessageCount(newMessageCount, messageStyle)
                    }
                    "handlePushInfo" -> {
                        val params = call.arguments<Any>() as? Map<String, Any>
                        if (params != null) {
                            PushHelper.handlePushInfo(params)
                        }
                    }

                }
            }
        }
    }

    /**
     * Each outgoing call does nothing until initChannel has created the channel.
     */
    fun updateIndex(index: Int) {
        methodChannel?.invokeMethod("updateIndex", mapOf("index" to index))
    }

    fun checkUserHasPhone() {
        methodChannel?.invokeMethod("checkUserHasPhone", null)
    }

    fun onKeyBack() {
        methodChannel?.invokeMethod("onKeyBack", null)
    }

    fun updateInstallState(packageName: String) {
        methodChannel?.invokeMethod("updateInstallState", mapOf("packageName" to packageName))
    }
}
