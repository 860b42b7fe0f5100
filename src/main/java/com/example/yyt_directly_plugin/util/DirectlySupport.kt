/*
 * Bridges native code and Flutter over one MethodChannel kept in a shared field. initChannel must
 * run first: it creates the channel and registers a handler for calls coming from Flutter. Those
 * calls either store image base addresses in the ApiUrl imported from yyt_ui_plugin.util or post a
 * switchToActivity event on EventBus. The remaining methods send calls the other way through the
 * stored channel with a safe call, so before initChannel they do nothing.
 */
package com.example.yyt_directly_plugin.util

import android.content.Context

import com.example.yyt_directly_plugin.data.ActivityListBase
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_ui_plugin.util.ApiUrl

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import org.greenrobot.eventbus.EventBus

object DirectlySupport {

    private var methodChannel: MethodChannel? = null

    fun initChannel(mContext: Context, binaryMessenger: BinaryMessenger){
        binaryMessenger.let {  messager ->
            methodChannel = MethodChannel(messager,"com.lanralor.yyt.driectly")
            methodChannel!!.setMethodCallHandler { call, result ->
                when (call.method) {
                    "initImgUrl" ->{
                        // If Flutter sends no "data" argument, the !! throws inside the handler
                        // instead of storing anything.
                        ApiUrl.IMG_HTTP = call.argument("data")!!
                    }
                    "initImgUrlOss" ->{
                        ApiUrl.IMG_OSS_HTTP = call.argument("data")!!
                    }
                    "scrollActivity" ->{
                        //跳转到合集界面
                        val arguments: Any? = call.arguments
                        // Flutter may send either a list or a single value. For a list, the first
                        // element is the target tab; a non-Int element or a non-Int single value
                        // falls back to 3. Example: [1] posts switchToActivity with 1, while a
                        // single "x" posts it with 3. An empty list throws on arguments[0].
                        if(arguments is Array<*> || arguments is List<*> || arguments is ArrayList<*>){
                            // Only the list path sets this flag. JumpFlutterPage reads it to add
                            // brType "0" to the detail-page arguments.
                            ActivityListBase.isJumpData = true
                            if(arguments is Array<*>) {
                                EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToActivity",arguments[0] as? Int ?: 3))
                            } else {
                                if(arguments is List<*>) {
                                    EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToActivity",arguments[0] as? Int ?: 3))
                                } else if(arguments is ArrayList<*>) {
                                    EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToActivity",arguments[0] as? Int ?: 3))
                                }
                            }
                        } else {
                            EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchToActivity",call.arguments as? Int ?: 3))
                        }
                    }
                }
            }
        }
    }

    /**
     * 通知 Flutter 端处理教练标记点击
     */
    fun openCoachPinClick(data : String,index : Int,tabIdx : Int){
        // No Result is passed, so any reply from Flutter is ignored. A call made before
        // initChannel is dropped.
        methodChannel?.invokeMethod("coachPinClick", mapOf("data" to data,"index" to index,"tabIdx" to tabIdx))
    }

    fun jumpReservationPage(staffId : Int,shopId: Int,shopName : String?,appMemberId : Int){
        // shopName may be null and is sent as such in the map.
        methodChannel?.invokeMethod("jumpReservationPage", mapOf("staffId" to staffId,"shopId" to shopId,"shopName" to shopName,"appMemberId" to appMemberId))
    }

    /**
     *
     * 设置图片地址
     */
    fun intImgUrl(){
        // Asks Flutter for both image base addresses in turn. Each success stores
        // result.toString() in ApiUrl, while an error or a missing Flutter handler leaves the
        // previous value in place.
        methodChannel?.invokeMethod("initImgUrl",null, object : MethodChannel.Result{
            override fun success(result: Any?) {
                ApiUrl.IMG_HTTP = result.toString()
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })
        methodChannel?.invokeMethod("initImgUrlOss",null, object : MethodChannel.Result{
            override fun success(result: Any?) {
                ApiUrl.IMG_OSS_HTTP = result.toString()
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })
    }

}
