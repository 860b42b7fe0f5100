package com.zalrator.flutter_oss_plugin

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.common.OSSLog

/**
 * 根据配置管理器
 * - 设置OSS基础配置，如超时时间，日志等；
 */
object ConfigManager {

    /**
     * 配置基础设置
     * @param userAgent 自定义UA
     * @param needLog 是否需要打印日志
     * @param needDns 是否需要使用HttpDns
     * @param connectTimeOut 连接超时时间
     * @param socketTimeOut Socket超时时间
     * @param maxConcurrentNumber 最大并发请求数
     * @param maxRetryNumber 最大重传数
     * @return ClientConfiguration
     */
    fun buildConfig(
        userAgent: String,
        needLog: Boolean,
        needDns: Boolean,
        connectTimeOut: Int,
        socketTimeOut: Int,
        maxConcurrentNumber: Int,
        maxRetryNumber: Int
    ): ClientConfiguration {
        // Values are passed through unchecked, so zero or negative timeouts and counts reach the
        // SDK as given.
        val config = ClientConfiguration()
        config.connectionTimeout = connectTimeOut
        config.maxConcurrentRequest = maxConcurrentNumber
        config.maxErrorRetry = maxRetryNumber
        config.socketTimeout = socketTimeOut
        config.isHttpDnsEnable = needDns
        //判断是否需要打印日志
        if (needLog) OSSLog.enableLog()
        // An empty userAgent leaves the configuration's default user agent mark in place.
        if (userAgent.isNotEmpty()) config.setUserAgentMark(userAgent)
        return config
    }

}
