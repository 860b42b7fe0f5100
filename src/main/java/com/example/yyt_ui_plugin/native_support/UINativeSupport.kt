/*
 * Wraps one Flutter method channel so that native code can ask the Dart side to pick or upload
 * images and videos, report location changes and cancel uploads. Outgoing calls pack their
 * arguments into maps and adapt the Dart reply into the shared Callback type: a List reply becomes
 * a list of strings and a String reply is passed through. Any other reply, an error, or a missing
 * Dart handler ends in onFail. In the other direction, Dart pushes upload progress to the
 * progressCall field, which the video methods set, and pushes script text that runs in the webView
 * field.
 */
package com.example.yyt_ui_plugin.native_support

import android.webkit.WebView

import com.example.yyt_common_plugin.util.Callback
import com.google.gson.Gson

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Single bridge on channel "com.lanralor.yyt.ui". Every outgoing call silently does nothing until
 * initChannel has run, because methodChannel is null before then.
 */
object UINativeSupport {
    /**
     * Stays null until initChannel runs. Calling initChannel again replaces it with a new channel
     * on the given messenger.
     */
    private var methodChannel: MethodChannel? = null
    /**
     * Receives incoming uploadProgress values. selectVideoThenUpload and uploadVideo overwrite it
     * on every call, setting it to null when no progressCall is given, so progress always goes to
     * the most recent caller's receiver.
     */
    var progressCall: Callback<Double>? = null

    /**
     * Target of nativeWebViewJsResponse messages. This object never assigns it, so it holds
     * whatever was last set from outside.
     */
    var webView: WebView? = null

    fun initChannel(binaryMessenger: BinaryMessenger) {
        methodChannel = MethodChannel(binaryMessenger, "com.lanralor.yyt.ui")
        // Neither branch replies through result, and unknown method names fall through the when
        // without effect.
        methodChannel!!.setMethodCallHandler { call: MethodCall, result: Result ->
            when (call.method) {
                "uploadProgress" -> {
                    // A missing progress argument yields null and fires no callback. When
                    // progressCall is null, values are dropped.
                    val progress: Double? = call.argument("progress")
                    progress?.let {
                        progressCall?.onSuccess(it)
                    }
                }
                "nativeWebViewJsResponse" -> {
                    val message: String? = call.argument("message")
                    message?.let {
                        // The message is prefixed with "javascript:" and evaluated without a
                        // result callback, so any value the script returns is discarded.
                        webView!!.evaluateJavascript("javascript:$it", null)
                    }
                }
            }
        }
    }

    /**
     * Like nativePopToFlutter, this passes no Result, so the Dart reply is never observed.
     */
    fun nativeWebViewJsRequest(message: String) {
        methodChannel?.invokeMethod("nativeWebViewJsRequest", mapOf("message" to message))
    }

    fun nativePopToFlutter(message: String) {
        methodChannel?.invokeMethod("nativePopToFlutter", mapOf("message" to message))
    }

    /**
     * 打开相册
     * @param type 选择类型
     * @param maxCount 最大数量(大于1 多张模式)
     * @param needEdit 是否需要编辑
     * @param callback 回调
     */
    @JvmStatic
    @JvmOverloads
    fun selectImageThenUpload(type: Int, maxCount: Int = 1, needEdit: Boolean = true, callback: Callback<List<String>>) {
        val args = HashMap<String, Any>()
        args["type"] = type
        args["maxCount"] = maxCount
        args["needEdit"] = needEdit

        // A List reply is filtered to its String elements, so ["a", 3, null] yields ["a"]. A
        // non-list reply is routed through notImplemented and reports onFail.
        methodChannel?.invokeMethod("selectImageThenUpload", args, object : Result {
            override fun success(result: Any?) {
                if (result is List<*>) {
                    callback.onSuccess(result.filterIsInstance(String::class.java))
                } else {
                    this.notImplemented()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback.onFail()
            }

            override fun notImplemented() {
                callback.onFail()
            }
        })
    }

    /**
     * 选择图片
     * @param type 选择类型
     * @param needEdit 是否需要编辑
     * @param maxCount 最大数量(大于1 多张模式)
     * @param cutHeight 图片裁切高度
     * @param cutWidth 图片裁切宽度
     * @param callback 回调
     */
    @JvmStatic
    @JvmOverloads
    fun selectImage(type: Int, maxCount: Int = 1, needEdit: Boolean = true, cutWidth: Int = 1, cutHeight: Int = 1, callback: Callback<List<String>>) {
        // The crop size is sent next to the picker options. Both sides default to 1 when Java or
        // Kotlin callers omit them.
        val args = HashMap<String, Any>()
        args["type"] = type
        args["maxCount"] = maxCount
        args["needEdit"] = needEdit
        args["cutWidth"] = cutWidth
        args["cutHeight"] = cutHeight
        // Reply handling matches selectImageThenUpload: String elements of a list pass through,
        // and anything else ends in onFail.
        methodChannel?.invokeMethod("selectImage", args, object : Result {
            override fun success(result: Any?) {
                if (result is List<*>) {
                    callback.onSuccess(result.filterIsInstance(String::class.java))
                } else {
                    this.notImplemented()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback.onFail()
            }

            override fun notImplemented() {
                callback.onFail()
            }
        })
    }

    /**
     * 上传图片
     * @param pathArr 图片路径
     */
    @JvmStatic
    fun uploadImage(pathArr: List<String>, callback: Callback<List<String>>) {
        val args = HashMap<String, Any>()
        args["pathArr"] = pathArr

        // pathArr is sent as a list, and the reply is adapted like the image pickers, with
        // non-string entries dropped.
        methodChannel?.invokeMethod("uploadImage", args, object : Result {
            override fun success(result: Any?) {
                if (result is List<*>) {
                    callback.onSuccess(result.filterIsInstance(String::class.java))
                } else {
                    this.notImplemented()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback.onFail()
            }

            override fun notImplemented() {
                callback.onFail()
            }
        })
    }

    /**
     * 选择视频并上传
     * @param progressCall 上传进度
     */
    @JvmStatic
    fun selectVideoThenUpload(progressCall: Callback<Double>? = null, callback: Callback<String>) {
        // Replaces the shared progress receiver before the call. A later upload started before
        // this one finishes therefore takes over its progress, and passing nothing stops progress
        // delivery.
        UINativeSupport.progressCall = progressCall
        // Sends no arguments. Only a String reply reaches onSuccess, and anything else ends in
        // onFail.
        methodChannel?.invokeMethod("selectVideoThenUpload", null, object : Result {
            override fun success(result: Any?) {
                if (result is String) {
                    callback.onSuccess(result)
                } else {
                    this.notImplemented()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback.onFail()
            }

            override fun notImplemented() {
                callback.onFail()
            }
        })
    }

    /**
     * 选择视频
     */
    @JvmStatic
    fun selectVideo(callback: Callback<String>) {
        // Unlike selectVideoThenUpload, this leaves progressCall untouched, so any earlier
        // receiver keeps getting progress.
        methodChannel?.invokeMethod("selectVideo", null, object : Result {
            override fun success(result: Any?) {
                if (result is String) {
                    callback.onSuccess(result)
                } else {
                    this.notImplemented()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback.onFail()
            }

            override fun notImplemented() {
                callback.onFail()
            }
        })
    }

    /**
     * 上传视频
     * @param path 视频路径
     * @param progressCall 上传进度
     */
    @JvmStatic
    fun uploadVideo(path: String, progressCall: Callback<Double>? = null, callback: Callback<String>) {
        // The progress receiver is swapped the same way as in selectVideoThenUpload, even when
        // this call's progressCall is null.
        UINativeSupport.progressCall = progressCall
        val args = HashMap<String, Any>()
        args["path"] = path
        methodChannel?.invokeMethod("uploadVideo", args, object : Result {
            override fun success(result: Any?) {
                if (result is String) {
                    callback.onSuccess(result)
                } else {
                    this.notImplemented()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback.onFail()
            }

            override fun notImplemented() {
                callback.onFail()
            }
        })
    }


    /**
     * 修改定位
     * @param cityName 当前城市名称
     * @param cityCode 当前城市code
     * @param lat 纬度
     * @param lon 经度
     */
    @JvmStatic
    fun changeLocation(cityName: String, cityCode: String, subCityName: String, lat: Double, lon: Double) {
        val location = mapOf(
                "cityName" to cityName,
                "cityCode" to cityCode,
                "subCityName" to subCityName,
                "lat" to lat,
                "lon" to lon)
        // Gson turns the whole map into one JSON string, for example
        // {"cityName":"A","cityCode":"1","subCityName":"B","lat":31.2,"lon":121.5}, sent under the
        // single key location, with lat and lon kept as numbers.
        methodChannel?.invokeMethod("changeLocation", mapOf("location" to Gson().toJson(location as Map<*, *>)))
    }

    /**
     * 取消上传任务
     */
    @JvmStatic
    fun cancelUploadTask() {
        // Sends no arguments and ignores the reply. progressCall is not cleared here, so a late
        // progress message still reaches the last receiver.
        methodChannel?.invokeMethod("cancelUploadTask", null)
    }
}
