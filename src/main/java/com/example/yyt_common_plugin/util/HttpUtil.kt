/*
 * Sends analytics events and network requests from native code to the Flutter side over
 * commonChannel. Each call packs its arguments into a fresh map, with the caller's params turned
 * into a JSON string first. getDataFromNet and urlEnv turn the channel's MethodChannel.Result into
 * the project's Callback, while buriedPoint sends without a result handler, so its caller gets no
 * reply. The short getDataFromNet overloads only fill in fixed defaults and pass everything on to
 * the full version.
 */
package com.example.yyt_common_plugin.util

import com.alibaba.fastjson.JSON
import com.example.yyt_common_plugin.common.commonChannel
import io.flutter.plugin.common.MethodChannel

class HttpUtil {
    companion object {
        /**
         * @param event:String 事件名字
         * @param pageTitle:String 页面标题
         *
         */
        @JvmStatic
        fun buriedPoint(event: String, pageTitle: String = "",
                        isUpId: Boolean = true,
                         isUpTime: Boolean = false,
                         isStart: Boolean = false,
                        params: MutableMap<String, Any>) {
            // The event flags travel as typed values next to event and pageTitle, but params goes
            // in as a single string.
            val paramsMap = mutableMapOf<String, Any>()
            paramsMap.put("event", event)
            paramsMap.put("pageTitle", pageTitle)
            paramsMap.put("isUpId", isUpId)
            paramsMap.put("isUpTime", isUpTime)
            paramsMap.put("isStart", isStart)
            // fastjson serializes the whole params map, so the receiver gets one JSON string
            // instead of a nested map, for example {"id":3} rather than a map entry.
            var param2Map = JSON.toJSONString(params)
            paramsMap.put("params", param2Map)
            commonChannel.invokeMethod("getNetData", paramsMap)
        }

        @JvmStatic
        fun getDataFromNet(url: String, isget: Boolean = true, shopId: String = "", isMini: Boolean = false,
                           isForm: Boolean = false, params: MutableMap<String, Any>, callback: Callback<String>) {
            val paramsMap = mutableMapOf<String, Any>()
            paramsMap.put("url", url)
            paramsMap.put("isget", isget)
            paramsMap.put("shopId", shopId)
            paramsMap.put("isMini", isMini)
            paramsMap.put("isForm", isForm)
            var param2Map = JSON.toJSONString(params)
            paramsMap.put("params", param2Map)
            commonChannel.invokeMethod("getNetData", paramsMap, object : MethodChannel.Result {
                override fun success(o: Any?) {
                    // Kotlin's toString on a null reply gives the text "null", so onSuccess never
                    // receives a null value.
                    callback.onSuccess(o.toString())
                }

                // The channel error code, message and details are dropped here, so the callback
                // cannot tell an error reply apart from an unimplemented method.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    callback.onFail()
                }

                override fun notImplemented() {
                    callback.onFail()
                }
            })
        }

        //获取环境
        @JvmStatic
        fun urlEnv(callback: Callback<Int>) {
            commonChannel.invokeMethod("urlEnv", null, object : MethodChannel.Result {
                override fun success(o: Any?) {
                    // Any reply that is not an Int, including null, is reported as 1, so the
                    // callback always gets a number on success.
                    callback.onSuccess((o as? Int) ?: 1)
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    callback.onFail()
                }

                override fun notImplemented() {
                    callback.onFail()
                }
            })
        }

        @JvmStatic
        fun getDataFromNet(url: String, params: MutableMap<String, Any>, callback: Callback<String>) {
            getDataFromNet(url, true, "", false, false, params, callback)
        }

        @JvmStatic
        fun getDataFromNet(url: String, isget: Boolean, shopId: String, params: MutableMap<String, Any>, callback: Callback<String>) {
            getDataFromNet(url, isget, shopId, false, false, params, callback)
        }

        @JvmStatic
        fun getDataFromNet(url: String, isget: Boolean, shopId: String, isMini: Boolean, params: MutableMap<String, Any>, callback: Callback<String>) {
            getDataFromNet(url, isget, shopId, isMini, false, params, callback)
        }

        @JvmStatic
        fun getDataFromNet(url: String, isget: Boolean, params: MutableMap<String, Any>, callback: Callback<String>) {
            // This overload lets the caller choose GET or not but still sends an empty shopId.
            getDataFromNet(url, isget, "", false, false, params, callback)
        }
    }
}
