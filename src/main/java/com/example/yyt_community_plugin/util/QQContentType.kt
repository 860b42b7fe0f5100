/*
 * Models the three kinds of QQ share content; name maps each kind to the method name ShareQQUtil
 * calls on the Tencent plugin.
 */
package com.example.yyt_community_plugin.util

sealed class QQContentType {
    data class Text(val content: String) : QQContentType()
    data class Image(val data: ByteArray) : QQContentType()
    data class WebPage(
        val url: String,
        val title: String,
        val des: String,
        val thumbnail: ByteArray?
    ) : QQContentType()

    val name: String
        get() = when (this) {
            is Text -> "shareText"
            is Image -> "shareImage"
            is WebPage -> "shareWebpage"
        }
}
