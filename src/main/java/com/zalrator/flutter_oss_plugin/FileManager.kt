package com.zalrator.flutter_oss_plugin

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * 文件管理器
 * - 上传文件；
 * - 获取URL；
 */
object FileManager {

    /**
     * 上传文件根据路径，不支持断点续传
     * @param oss oss
     * @param bucketName bucket名称
     * @param objectName 对象名称
     * @param filePath 文件路径
     * @param resultCallBack 成功、失败回调
     * @param progressCallback 进度回调
     * @return OSSAsyncTask?
     */
    fun uploadFileByPath(
        oss: OSS?, bucketName: String, objectName: String, filePath: String,
        resultCallBack: OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
        progressCallback: OSSProgressCallback<PutObjectRequest>,
    ): OSSAsyncTask<PutObjectResult>? {
        // With an empty objectName the key is the current time in milliseconds, so two uploads in
        // the same millisecond share one key.
        val name =
            if (objectName.isEmpty()) {
                //未指定对象名称时使用当前时间戳
                System.currentTimeMillis().toString()
            } else objectName
        // The request reads the file at filePath; this method does not check that the file exists.
        val put = PutObjectRequest(bucketName, name, filePath)
        //设置服务器端回调参数
        put.callbackParam = mapOf()
        //设置进度回调信息
        put.progressCallback = progressCallback
        //异步执行put请求
        return oss?.asyncPutObject(put, resultCallBack)
    }

    /**
     * 获取文件URL
     * @param oss oss
     * @param bucketName bucket名称
     * @param objectName 对象名称
     * @param isSing 是否需要签名
     * @return String
     */
    fun getFileOssPath(
        oss: OSS?,
        bucketName: String,
        objectName: String,
        isSing: Boolean
    ): String {
        // Returns an empty string when OSS has not been initialised, so callers must treat "" as
        // no URL.
        return if (oss == null) {
            ""
        } else if (!isSing) {
            // An unsigned URL only works for objects that can be read publicly.
            oss.presignPublicObjectURL(bucketName, objectName)
        } else if (isSing) {
            //1800秒有效时间
            oss.presignConstrainedObjectURL(bucketName, objectName, 30 * 60)
        } else ""
    }
}
