/*
 * Turns a push payload map into a MessageEvent of type fromPushHelper and posts it on the default
 * EventBus. Type "100" posts a string map of ids, and type "community" posts the integer
 * messageType. Payloads lacking a Boolean isOffline or a String type, or with any other type, post
 * nothing.
 */
package com.example.yyt_community_plugin.util

import com.alibaba.fastjson.JSONObject

import org.greenrobot.eventbus.EventBus

object PushHelper {
    fun handlePushInfo(info: Map<String, Any?>) {
        val isOffline = info["isOffline"] as? Boolean
        val type = info["type"] as? String

        if (isOffline == null || type == null) {
            return
        }

        println("isOffline: $isOffline, type: $type")

        if (type == "100") {
            val json = JSONObject(info)
            // fastjson's getIntValue returns 0 for a missing yyttype, so such pushes post nothing.
            val yyttype = json.getIntValue("yyttype")
            if (yyttype > 0) {
                val data = mapOf(
                    "sqid" to json.getString("sqId"),
                    "zsqId" to json.getString("zsqId"),
                    "tzId" to json.getString("tzId"),
                    "openId" to json.getString("openId"),
                    "yyttype" to yyttype.toString()
                )
                val msg = MessageEvent(type = "fromPushHelper", data = data)
                EventBus.getDefault().post(msg)
            }
        } else if (type == "community") {
            val json = JSONObject(info)
            val data = json.getIntValue("messageType")
            EventBus.getDefault().post(MessageEvent(type = "fromPushHelper", data = data))
        }
    }
}
