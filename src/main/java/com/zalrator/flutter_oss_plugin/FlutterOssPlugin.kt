/*
 * Bridges a Flutter method channel named "flutter_oss_plugin" to OSS uploads and file URL lookups
 * made through an OssManager. onMethodCall first offers each call to an optional CustomOssManager,
 * and dispatches on the method name only when that manager does not claim it. Each upload is keyed
 * by a caller-supplied backTag in ossAsyncTaskMap, which the success, failure and cancel paths
 * consult or clear. Progress, completion, errors and cancel outcomes go back to Dart as channel
 * invocations on the main thread. initOss must run before uploadFile, which otherwise answers with
 * an error.
 */
package com.zalrator.flutter_oss_plugin

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.zalrator.flutter_oss_plugin.Util.getCallArgument

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FlutterOssPlugin : FlutterPlugin, MethodCallHandler {
    lateinit var channel: MethodChannel
    internal var ossManager: OssManager? = null
    lateinit var ctx: Context
    private var customManager: CustomOssManager?= null
    /**
     * Maps each upload's backTag to its running task. A repeated tag overwrites the earlier entry,
     * so only the latest task under that tag can be cancelled or pass the success check.
     */
    private val ossAsyncTaskMap = HashMap<String, OSSAsyncTask<PutObjectResult>>()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Both incoming calls and the callbacks pushed back to Dart use this one channel.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_oss_plugin")
        // The application context is kept so it outlives any single activity, and it is passed to
        // initOss and to the custom manager's checkMethod.
        ctx = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)

    }

    override fun onMethodCall(call: MethodCall, result: Result) {

        // A custom manager that returns true has handled the call itself. A false return, or no
        // manager at all, where the null comparison is not true, falls through to the built-in
        // methods.
        if(customManager?.checkMethod(call, result, ctx) ==true){
            return
        }
        when (call.method) {
            "initOss" -> {
                // 初始化
                if (ossManager == null) {
                    // Calling initOss again reuses the existing manager and re-initialises it with
                    // the new arguments.
                    ossManager = OssManager()
                }
                // Missing arguments fall back to defaults: empty strings, no logging or DNS, 15000
                // for both timeouts, 5 concurrent requests and 2 retries.
                ossManager?.initOss(
                    getCallArgument(call, "endPoint") ?: "",
                    getCallArgument(call, "stsServer") ?: "",
                    getCallArgument(call, "userAgent") ?: "",
                    getCallArgument(call, "needLog") ?: false,
                    getCallArgument(call, "needDns") ?: false,
                    getCallArgument(call, "connectOutTime") ?: 15000,
                    getCallArgument(call, "socketOutTime") ?: 15000,
                    getCallArgument(call, "maxConcurrencyNum") ?: 5,
                    getCallArgument(call, "retryNum") ?: 2,
                    ctx
                )
                result.success("")
            }
            "destroyManager" -> {
                // 销毁manager
                ossManager = null
                // Later uploadFile calls then fail with manager unInit until initOss runs again,
                // while tasks already in ossAsyncTaskMap stay there.
                result.success(true)
            }
            "getFilePath" -> {
                // 获取文件路径
                val bucketName = getCallArgument(call, "bucketName") as String?
                if ( bucketName == null || bucketName.isEmpty()) {
                    result.error("-1", "bucketName isEmpty", "please set parame bucketName")
                    return
                }
                val objectName = getCallArgument(call, "objectName") as String?

                // 开始一个协程任务
                GlobalScope.launch(Dispatchers.IO) {
                    // 在子线程中获取url路径
                    val ossUrl = async {
                        // 返回url
                        ossManager?.getFileOssPath(
                            bucketName,
                            objectName ?: "",
                            getCallArgument(call, "isSign") ?: false
                        )
                    }.await()

                    // 切换到主线程返回路径
                    launch(Dispatchers.Main) {
                        // Sends null when no manager exists, because ossManager?. then skips
                        // getFileOssPath. The reply is made on the main thread, where Flutter
                        // channel results are expected.
                        result.success(ossUrl)
                    }
                }
            }
            "uploadFile" -> {

                // The tag identifies this upload in ossAsyncTaskMap and in every callback sent to
                // Dart, and the cast requires it to be a String.
                val backTag = getCallArgument<Any>(call, "backTag") as String
                if (ossManager == null) {
                    result.error("-1", "manager unInit", "please call initOss before call this method")
                    return
                }

                // 桶名称
                val bucketName = getCallArgument(call, "bucketName") as String?
                if ( bucketName == null || bucketName.isEmpty()) {
                    result.error("-1", "bucketName isEmpty", "please set parame bucketName")
                    return
                }

                // A missing objectName or filePath is passed to uploadFileByPath as an empty
                // string.
                val objectName = getCallArgument(call, "objectName") as String?
                val task = ossManager?.uploadFileByPath(bucketName, objectName?:"", getCallArgument(call, "filePath") as String?  ?: "", object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, putObjectResult: PutObjectResult?) {
                        // A tag no longer in the map, for example after cancelTask or
                        // cancelAllTask removed it, makes this success answer with an error
                        // instead of the URL.
                        if (!ossAsyncTaskMap.containsKey(backTag)) {
                            result.error("-1", "Task not found", "Task canceled")
                            return
                        }
                        // The URL is rebuilt from the request's object key, signed or not
                        // according to isSign. It is sent both as requestId in completeCallBack
                        // and as the call's result.
                        var url = ossManager?.getFileOssPath(
                            bucketName,request?.objectKey?:"",
                            getCallArgument(call, "isSign") ?: false
                        )
                        GlobalScope.launch(Dispatchers.Main) {
                            channel.invokeMethod("completeCallBack", mapOf("tag" to backTag, "requestId" to url))
                            result.success(url)
                        }
                    }
                    // On failure the pending result is answered with an error and the tag is
                    // removed from ossAsyncTaskMap; the failure is also reported through the
                    // clientError or serverError channel call.
                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        if (clientExcepion != null) {
                            GlobalScope.launch(Dispatchers.Main) {
                                channel.invokeMethod("clientError", mapOf("tag" to backTag, "errorMessage" to clientExcepion.message))
                            }
                        } else if (serviceException != null) {
                            GlobalScope.launch(Dispatchers.Main) {
                                channel.invokeMethod("serverError", mapOf("tag" to backTag, "errorMessage" to serviceException.rawMessage, "code" to serviceException.errorCode, "hostId" to serviceException.hostId))
                            }
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            ossAsyncTaskMap.remove(backTag)
                            result.error("-1", clientExcepion?.message ?: serviceException?.rawMessage ?: "upload failed", null)
                        }
                    }
                },
                    OSSProgressCallback { putObjectRequest, currentSize, totalSize ->
                        GlobalScope.launch(Dispatchers.Main) {
                            // Progress is a percentage as a double. For example, 2500 of 10000
                            // bytes gives 2500 * 100.0 / 10000 = 25.0.
                            channel.invokeMethod("progressCallBack", mapOf("tag" to backTag,"progress" to (currentSize * 100.0 / totalSize)))
                        }
                    }
                )

                // Only a returned task is recorded. Without one, the tag never enters the map.
                if (task != null) {
                    ossAsyncTaskMap[backTag] = task
                }
            }
            "cancelTask" -> {
                // 取消传入的任务
                val backTag = getCallArgument<Any>(call, "backTag") as String
                // An unknown tag passes null here, and excuteCancel reports it as a failed cancel.
                var mapResult = excuteCancel(backTag, ossAsyncTaskMap[backTag])
                // Removing the tag after the cancel makes a later onSuccess for it answer with
                // Task not found.
                ossAsyncTaskMap.remove(backTag)
                Log.e("OssManager", "cancelAllTask " + mapResult)
                GlobalScope.launch(Dispatchers.Main) {
                    // The single outcome is wrapped in a one-element list under tasks, the same
                    // shape cancelAllTask sends.
                    channel.invokeMethod("cancelTask", mapOf("tasks" to arrayListOf(mapResult)))
                }
            }
            "cancelAllTask" -> {
                // 取消所有任务
                Log.e("OssManager", "cancelAllTask :" +  ossAsyncTaskMap.toString())
                // Collects one outcome map per cancelled tag, so Dart receives every task's code
                // and message in a single call.
                var tasks = ArrayList<Map<String,Any>>()

                // 遍历任务
                for (entry in ossAsyncTaskMap.entries) {
                    var eachMap = excuteCancel(entry.key, entry.value)
                    Log.e("OssManager", "cancelAllTask " + eachMap)
                    tasks.add(eachMap)
                }
                // The map is cleared after the loop rather than inside it, since removing entries
                // while iterating them would break the iteration.
                ossAsyncTaskMap.clear()
                GlobalScope.launch(Dispatchers.Main) {
                    channel.invokeMethod("cancelTask", mapOf("tasks" to tasks))
                }
            }
            "buildCustomManager" -> {
                // This replaces any earlier custom manager and answers once it is built.
                customManager = CustomOssManager(channel)
                result.success(null)
            }
        }
    }

    private fun excuteCancel(tag: String, task: OSSAsyncTask<PutObjectResult>?): Map<String,Any> {
        var code = 0
        var msg = "结束任务失败"
        // Only a task that is neither completed nor already cancelled gets cancelled, with code 1;
        // a completed task gives code 2, and an already-cancelled one keeps code 0 with the
        // failure message, as does a null task such as an unknown tag.
        if (task?.isCompleted() == true) {
            code = 2
            msg = "任务已完成无法结束"
        } else if (task != null && !task.isCanceled()) {
            task.cancel()
            code = 1
            msg = "任务已取消"
        }

        // For example, a running task under tag a yields tag a, code 1 and msg 任务已取消.
        return mapOf("tag" to tag,"code" to code, "msg" to msg)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is unregistered. The task map and the managers keep their current
        // contents.
        channel.setMethodCallHandler(null)
    }
}
