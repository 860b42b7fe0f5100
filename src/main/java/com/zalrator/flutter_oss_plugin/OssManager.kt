package com.zalrator.flutter_oss_plugin

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Oss管理器
 * - 提供初始化配置；
 * - 上传文件；
 * - 获取URL；
 */
class OssManager {
    /**
     * Stays null until initOss runs; every call before then returns null or an empty string
     * instead of failing.
     */
    var oss: OSS? = null

    /**
     * 初始化Oss
     * @param endPoint endPoint
     * @param stsServer 签名URL
     * @param userAgent 自定义UA
     * @param needLog 是否需要打印日志
     * @param needDns 是否需要使用HttpDns
     * @param connectTimeOut 连接超时时间
     * @param socketTimeOut Socket超时时间
     * @param maxConcurrentNumber 最大并发请求数
     * @param maxRetryNumber 最大重传数
     */
    fun initOss(
        endPoint: String,
        stsServer: String,
        userAgent: String,
        needLog: Boolean,
        needDns: Boolean,
        connectTimeOut: Int,
        socketTimeOut: Int,
        maxConcurrentNumber: Int,
        maxRetryNumber: Int,
        ctx: Context
    ) {
        // The configuration is built before the client because OSSClient takes it at construction.
        val config = ConfigManager.buildConfig(
            userAgent, needLog, needDns,
            connectTimeOut, socketTimeOut, maxConcurrentNumber, maxRetryNumber
        )
        // Credentials are fetched from stsServer through this provider, so the app itself never
        // holds long-term keys.
        val credentialProvider = OSSAuthCredentialsProvider(stsServer)
        // Calling initOss again replaces the client; tasks already started keep the old one.
        this.oss = OSSClient(ctx, endPoint, credentialProvider, config)
        // Logged at error level so that it shows up even under a strict log filter.
        Log.e("OssManager", "initComplete")
    }

    /**
     * 上传文件根据路径，不支持断点续传
     * @param bucketName bucket名称
     * @param objectName 对象名称
     * @param filePath 文件路径
     * @param resultCallBack 成功、失败回调
     * @param progressCallback 进度回调
     * @return OSSAsyncTask?
     */
    fun uploadFileByPath(
        bucketName: String, objectName: String, filePath: String,
        resultCallBack: OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
        progressCallback: OSSProgressCallback<PutObjectRequest>,
    ): OSSAsyncTask<PutObjectResult>? {
        // Returns null if initOss has not run, and then no callback ever fires.
        return FileManager.uploadFileByPath(
            oss, bucketName, objectName, filePath, resultCallBack, progressCallback
        )
    }

    /**
     * 获取文件URL
     * @param bucketName bucket名称
     * @param objectName 对象名称
     * @param isSign 是否需要签名
     * @return String
     */
    fun getFileOssPath(bucketName: String, objectName: String, isSign: Boolean): String {
        // The flag is passed to FileManager, which signs the URL for 30 minutes when it is true.
        return FileManager.getFileOssPath(oss, bucketName, objectName, isSign)
    }


}
