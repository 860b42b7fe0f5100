/*
 * Bridges Umeng push payloads to Flutter through one shared instance. With an event sink set by
 * initEvents, intent and notification extras become typed maps via ResaultData and are sent at
 * once; without a sink, intent extras wait in messageMap until getCacheMessage returns them to a
 * MethodChannel call and clears the caches.
 */
package com.sl.u_push_plugin

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.util.Log
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.LinkedHashMap

/**
 * Only reachable through the lazily created companion instance, so every caller shares the same
 * sink and caches.
 */
class MessageManager private constructor(){
    var events: EventChannel.EventSink? =null
    /**
     * Pending payload for getCacheMessage; setIntentJson replaces it wholesale, while
     * buildMessageMap only sets its "data" key.
     */
    var messageMap:MutableMap<String,Any>?=null
    var cacheMap:MutableMap<String,Any>?=null

    fun initEvents(events: EventChannel.EventSink?){
        this.events=events
    }

    fun addColdStarData(key:String,value:Any):MessageManager{
        if (cacheMap==null)
            cacheMap =LinkedHashMap()
        cacheMap?.put(key,value)
       return this
    }

    fun buildMessageMap(){
        if (messageMap==null)
            messageMap =LinkedHashMap()
        // Stores the cacheMap object itself, or an empty map when nothing was added.
        messageMap?.put("data", cacheMap ?: emptyMap<String,Any>())
    }

    fun setIntentJson(intent: Intent){
        // With no sink yet, the payload is cached in messageMap instead of sent, replacing any
        // earlier one.
        if (events==null){
            val data=ResaultData().Builder()
            intent.extras?.let { bundle ->
                for (key in bundle.keySet()) {
                    try {
                        // Only extras readable as strings are copied; others yield null and are
                        // skipped.
                        bundle.getString(key)?.let {
                            data.initData(key, it)
                        }
                    }catch (e:Exception){
                        Log.e("MessageManager","$e")
                    }

                }
                data.initType(TypeData.message)
                messageMap=data.build()
            }
        }else{
            val data=ResaultData().Builder()
            intent.extras?.let { bundle ->
                for (key in bundle.keySet()) {
                    try {
                        bundle.getString(key)?.let {
                            data.initData(key, it)
                        }
                    }catch (e:Exception){
                        Log.e("MessageManager","$e")
                    }
                }
                data.initType(TypeData.message)
                // Sends only when at least one string extra was copied, e.g. extras {title: "a"}
                // send {"type": 102, "data": {"title": "a"}}.
                if (!data.isEmpty())
                    events?.success(data.build())

            }
        }
    }
    fun getCacheMessage(result: MethodChannel.Result?){
        result?.success(messageMap?:emptyMap<String,Any>())
        // Clearing both caches after replying means a cached payload is delivered once.
        cacheMap?.clear()
        messageMap?.clear()
    }

    fun receiveMessageListener(mConetext: Context){
        val pushAgent= PushAgent.getInstance(mConetext)
        pushAgent.messageHandler=object : UmengMessageHandler(){
            override fun getNotification(p0: Context?, p1: UMessage?): Notification {
                p1?.let {
                    val data=ResaultData().Builder()
                    for (data1 in it.extra.entries){
                        data.initData(data1.key,data1.value)
                    }
                    data.initType(TypeData.receiver)
                    // Hops to the main thread before touching the event sink, while the super call
                    // still returns the default notification.
                    Observable.just(data).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            events?.success(it.build())
                        })
                }
                return super.getNotification(p0, p1)
            }
        }
    }

    fun sendJsonMessage2Flutter(json:String){
        events?.success(json)
    }
    companion object{
        val instance: MessageManager by lazy {
            MessageManager()
        }
    }
}
