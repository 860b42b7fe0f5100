/*
 * Bridges Flutter method calls to an OSS client: initCustomOss builds the client, customOssUpload
 * starts a file upload, and the two cancel calls stop uploads. The client lives in oss and must be
 * built before any upload, because every upload and path lookup reads it. Each upload's task is
 * kept in ossAsyncTaskMap under the caller's backTag, which is also the tag on every progress,
 * completion, error and cancel message sent back over channel. Upload callbacks post those
 * messages, and the final answer to the pending result, on the main dispatcher; cancel outcomes go
 * back only as a cancelTask channel call.
 */
package com.zalrator.flutter_oss_plugin

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One instance must serve both the upload and the cancel calls, because the task map is held per
 * instance and channel carries all messages back to Dart.
 */
class CustomOssManager (var channel:MethodChannel)   {
    /**
     * Maps each backTag to its running upload. A second upload with the same backTag replaces the
     * earlier entry, so only the newest one can then be cancelled or pass the check in onSuccess.
     */
    private val ossAsyncTaskMap: HashMap<String, OSSAsyncTask<PutObjectResult>> = HashMap()
    /**
     * Null until initCustomOss runs. Each later init replaces the client, and entries already in
     * the task map are left as they are.
     */
    var oss: OSS? = null

    /**
     * Dispatches on call.method. It returns true for initCustomOss and customOssUpload, which
     * answer result themselves, and false for the cancel calls and any unknown method.
     */
    public fun checkMethod(call: MethodCall, result: MethodChannel.Result, context: Context): Boolean {
        when (call.method) {
            "initCustomOss" -> {
                // Missing arguments fall back to defaults: empty strings, false flags, 5
                // concurrent requests, 2 retries and 15000 for each timeout.
                val endPoint = Util.getCallArgument(call, "endPoint") as String? ?: ""
                val stsServer = Util.getCallArgument(call, "stsServer") as String? ?: ""
                val userAgent = Util.getCallArgument(call, "userAgent") as String? ?: ""
                val needLog = Util.getCallArgument(call, "needLog") as Boolean? ?: false
                val needDns = Util.getCallArgument(call, "needDns") as Boolean? ?: false
                val maxConcurrencyNum = Util.getCallArgument(call, "maxConcurrencyNum") as Int? ?: 5
                val retryNum = Util.getCallArgument(call, "retryNum") as Int? ?: 2
                val connectOutTime = Util.getCallArgument(call, "connectOutTime") as Int? ?: 15000
                val socketOutTime = Util.getCallArgument(call, "socketOutTime") as Int? ?: 15000
                val sign = Util.getCallArgument(call, "sign") as String? ?: ""
                this@CustomOssManager.buildOss(
                    endPoint = endPoint,
                    stsServer = stsServer,
                    userAgent = userAgent,
                    needLog = needLog,
                    needDns = needDns,
                    connectTimeOut = connectOutTime,
                    socketTimeOut = socketOutTime,
                    maxConcurrentNumber = maxConcurrencyNum,
                    maxRetryNumber = retryNum,
                    ctx = context,
                    sign = sign
                )
                // The Dart caller's future for initCustomOss is answered once the client is built.
                result.success(null)
                return true
            }

            "customOssUpload" -> {
                Log.e("OssManager", "uploadFile")
                // backTag is required: the cast to String throws when it is missing, before
                // anything is uploaded.
                val backTag = Util.getCallArgument<Any>(call, "backTag") as String
                // A missing or empty bucketName is answered with an error and no upload starts.
                // Past the check, the compiler treats bucketName as non-null.
                val bucketName = Util.getCallArgument(call, "bucketName") as String?
                if (bucketName.isNullOrEmpty()) {
                    result.error("-1", "bucketName isEmpty", "please set parame bucketName")
                    return true
                }
                val objectName = Util.getCallArgument(call, "objectName") as String? ?: ""
                val filePath =
                    Util.getCallArgument(call, "filePath") as String? ?: ""
                val progressCallback = object : OSSProgressCallback<PutObjectRequest> {
                    override fun onProgress(req: PutObjectRequest?, current: Long, total: Long) {
                        // OSS reports progress off the main thread, so the channel call is posted
                        // to the main dispatcher, as Flutter requires for platform channel calls.
                        GlobalScope.launch(Dispatchers.Main) {
                            // Progress is a percentage as a Double: 512 of 2048 bytes gives 51200
                            // / 2048 = 25.0. Because the division is floating-point, a total of 0
                            // gives Infinity or NaN instead of throwing.
                            channel.invokeMethod(
                                "progressCallBack",
                                mapOf(
                                    "tag" to backTag,
                                    "progress" to (current.toDouble() * 100) / total
                                )
                            )
                        }
                    }
                }
                val task = uploadFileByPath(
                    bucketName = bucketName,
                    objectName = objectName,
                    filePath = filePath,
                    resultCallBack = object :
                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest?,
                            ossResult: PutObjectResult?
                        ) {
                            // A backTag removed by a cancel call is no longer in the map, so a
                            // late success for it is answered as an error and no completeCallBack
                            // is sent.
                            if (!ossAsyncTaskMap.containsKey(backTag)) {
                                result.error("-1", "Task not found", "Task canceled")
                                return;
                            }
                            // The path is built from the key the request actually carries, with an
                            // empty key when the request is null. isSign is read from the original
                            // upload call.
                            val os = request?.objectKey ?: ""
                            val requestId = getFileOssPath(
                                bucketName = bucketName,
                                objectName = os,
                                isSign =
                                Util.getCallArgument(call, "isSign") as Boolean? ?: false
                            )

                            GlobalScope.launch(Dispatchers.Main) {
                                channel.invokeMethod(
                                    "completeCallBack",
                                    mapOf("tag" to backTag, "requestId" to requestId)
                                )
                                // result is answered here on success, and with an error in
                                // onFailure when a client or service exception is reported.
                                result.success(requestId)
                            }
                        }

                        override fun onFailure(
                            request: PutObjectRequest,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            // The client exception is checked first, so when both exceptions are
                            // present only clientError is sent.
                            if (clientException != null) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    channel.invokeMethod(
                                        "clientError",
                                        mapOf("tag" to backTag, "errorMessage" to clientException.message)
                                    )
                                    result.error("-1", clientException.message, null)
                                }
                            } else if (serviceException != null) {
                                // Service failures also carry the error code and host id for the
                                // Dart side.
                                GlobalScope.launch(Dispatchers.Main) {
                                    channel.invokeMethod(
                                        "serverError",
                                        mapOf(
                                            "tag" to backTag,
                                            "errorMessage" to serviceException.rawMessage,
                                            "code" to serviceException.errorCode,
                                            "hostId" to serviceException.hostId
                                        )
                                    )
                                    result.error("-1", serviceException.rawMessage, null)
                                }
                            }
                        }

                    }, progressCallback = progressCallback
                )
                // Only a non-null task is stored. A null task leaves nothing to cancel for this
                // backTag.
                if (task != null)
                    ossAsyncTaskMap[backTag] = task;
                return true
            }

            "customCancelAllTask" -> {
                Log.e("OssManager", "cancelAllTask :$ossAsyncTaskMap")
                val tasks: ArrayList<Map<String, Any>> = arrayListOf()
                // Each task gets its own result entry. The map is cleared only after the loop,
                // because removing entries while iterating the HashMap would throw.
                for ((key, value) in ossAsyncTaskMap) {
                    val map = excuteCancel(key, value)
                    Log.e("OssManager", "cancelAllTask $map")
                    tasks.add(map);
                }
                ossAsyncTaskMap.clear()
                GlobalScope.launch(Dispatchers.Main) {
                    channel.invokeMethod("cancelTask", mapOf("tasks" to tasks))
                }
                // Cancel outcomes reach Dart through the cancelTask call rather than through
                // result.
                return false
            }

            "customCancelTask" -> {
                // Cancelling an unknown tag passes null to excuteCancel, which reports it as a
                // failed cancel.
                val backTag = Util.getCallArgument<Any>(call, "backTag") as String
                // The entry is looked up before removal so excuteCancel can report on it. The tag
                // is removed whatever the outcome.
                val task = ossAsyncTaskMap[backTag]
                val map = excuteCancel(backTag, task)
                ossAsyncTaskMap.remove(backTag)
                GlobalScope.launch(Dispatchers.Main) {
                    channel.invokeMethod("cancelTask", mapOf("tasks" to arrayListOf(map)))
                }
                return false
            }

            else -> return false
        }
    }

    /**
     * Creates a new client from the shared config and the caller's signature, and replaces any
     * earlier client in oss.
     */
    fun buildOss(
        endPoint: String,
        stsServer: String,
        userAgent: String,
        needLog: Boolean,
        needDns: Boolean,
        connectTimeOut: Int,
        socketTimeOut: Int,
        maxConcurrentNumber: Int,
        maxRetryNumber: Int,
        ctx: Context,
        sign: String
    ) {
        val conf = ConfigManager.buildConfig(
            userAgent = userAgent,
            needLog = needLog,
            needDns = needDns,
            connectTimeOut = connectTimeOut,
            socketTimeOut = socketTimeOut,
            maxConcurrentNumber = maxConcurrentNumber,
            maxRetryNumber = maxRetryNumber
        )
        // Every request is signed with the signature supplied by the caller
        val newSignAlg = object : OSSCustomSignerCredentialProvider() {
            // The content parameter is not used, so the returned value does not depend on what is
            // being signed.
            override fun signContent(content: String?): String {
                return sign
            }
        }
        oss = OSSClient(ctx, endPoint, newSignAlg, conf)
    }

    /**
     * Passes the current oss, which is still null if initCustomOss has not run. The returned task
     * may be null, and the caller only tracks a non-null one.
     */
    fun uploadFileByPath(
        bucketName: String,
        objectName: String,
        filePath: String,
        resultCallBack: OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
        progressCallback: OSSProgressCallback<PutObjectRequest>
    ): OSSAsyncTask<PutObjectResult>? {
        return FileManager.uploadFileByPath(
            oss = oss,
            bucketName = bucketName,
            objectName = objectName,
            filePath = filePath,
            resultCallBack = resultCallBack,
            progressCallback = progressCallback
        )
    }

    /**
     * Resolves the object's path with the current client and passes isSign through unchanged.
     */
    fun getFileOssPath(
        bucketName: String,
        objectName: String,
        isSign: Boolean
    ): String? {
        return FileManager.getFileOssPath(oss, bucketName, objectName, isSign)
    }

    // code: 2 = already completed, 1 = canceled, 0 = cancel failed
    private fun excuteCancel(
        key: String,
        value: OSSAsyncTask<PutObjectResult>?
    ): Map<String, Any> {
        // The order of checks matters: a completed task reports 2 even if it was also cancelled, a
        // live task is cancelled and reports 1, and a task that is already cancelled but not
        // completed reports 0, the same as a null one.
        var code = 0
        var msg = ""
        // A null task, such as an unknown backTag, is reported as a failed cancel.
        if (value?.isCompleted == true) {
            code = 2
            msg = "任务已完成无法结束"
        } else if (value != null && !value.isCanceled) {
            value?.cancel()
            code = 1
            msg = "任务已取消"
        } else {
            code = 0
            msg = "结束任务失败"
        }
        // This map is one entry of the list Dart receives in the cancelTask call.
        return mapOf("tag" to key, "code" to code, "msg" to msg)
    }
}
