/*
 * Global mutable settings, with the environment number starting at 1. The URL helpers join a host
 * and a path by plain concatenation, adding no slash, and pass through unchanged any path that
 * starts with "http", which includes https.
 */
package com.example.yyt_common_plugin.util

/**
 * The server environment Flutter sends with "initEnv": the environment number and the hosts of
 * resources, OSS images and videos.
 */
object EnvUtil {
    var mUrlEnv: Int = 1
    var mResourceUrl: String = ""
    var mOssImgDomain: String = ""
    var mVideoDomain: String = ""

    fun getResourceUrl(): String = mResourceUrl

    /** An uploaded image's path as a URL on the OSS image host; full URLs pass unchanged. */
    fun imageURL(path: String): String = if (path.startsWith("http")) path else mOssImgDomain + path

    /** An uploaded video's path as a URL on the video host; full URLs pass unchanged. */
    fun videoURL(path: String): String = if (path.startsWith("http")) path else mVideoDomain + path
}
