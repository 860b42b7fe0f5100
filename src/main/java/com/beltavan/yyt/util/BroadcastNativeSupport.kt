package com.beltavan.yyt.util

import android.util.Log
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.beltavan.yyt.module.broadcast.BroadcastEntityInfoBroadItems
import com.beltavan.yyt.module.broadcast.BroadcastUtil
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus

object BroadcastNativeSupport {

    private var methodChannel: MethodChannel? = null

    fun initChannel(binaryMessenger: BinaryMessenger) {
        methodChannel = MethodChannel(binaryMessenger, "com.lanralor.yyt.broadcast")
        methodChannel!!.setMethodCallHandler { call, _ ->
            when (call.method) {
                "broadcastDataItem" -> {
                    // The item map comes straight from the Flutter call arguments.
                    val dicMessage = call.argument<MutableMap<String, Any>>("item")
                    Log.i("BroadcastNativeSupport", dicMessage.toString())
                    val model = BroadcastEntityInfoBroadItems()
                    // A missing key yields the text "null" rather than null.
                    model.imageUrl = dicMessage?.get("imageUrl").toString()
                    model.content = dicMessage?.get("content").toString()
                    // The casts throw if repeatNum or broadType are missing or not Int, so both
                    // must be sent.
                    model.repeatNum = dicMessage?.get("repeatNum") as Int
                    model.setBroadType(dicMessage?.get("broadType") as Int)
                    BroadcastUtil.showNext(model)
                }
                "hiddenBroadcast" -> {
                    val isHidden = call.argument<Boolean>("isHidden")
                    Log.i("isHidden", isHidden.toString())
                    if (isHidden != null) {
                        BroadcastUtil.hide(isHidden)
                    }
                }
                "discoverSelectIndex" -> {
                    // Only index 1 posts switchToTuijian; any other value or a missing index posts
                    // switchToOther.
                    val index = call.argument<Int>("index")
                    Log.i("index", index.toString())
                    if (index != null) {
                        if (index == 1) {
                            EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToTuijian"))
                        } else {
                            EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToOther"))
                        }
                    } else {
                        EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToOther"))
                    }
                }
                "showBroadcastTopFit" -> {
                    val pageName = call.argument<String>("pageName")
                    if (pageName != null) {
                        Log.i("pageName", pageName)
                        BroadcastUtil.resetMargin(pageName)
                    }

                }
            }
        }
    }

    /**
     * 广播完成
     */
    fun broadcastDidHidden() {
        // Flutter is told that the broadcast has been hidden; nothing happens if the channel is
        // not set up yet.
        methodChannel?.invokeMethod("broadcastDidHidden", null)
    }
}
