/*
 * Drives the Tencent kit Flutter plugin from native code by calling its onMethodCall directly with
 * hand-built MethodCall objects instead of going through a channel. Both public functions get the
 * plugin from tencentPlugin and reduce its MethodChannel.Result to a Boolean callback, where error
 * and notImplemented give false. shareToQQ builds the argument map from the content kind. For
 * images it writes the bytes to a cache file with saveImage and passes that file's URI. Both the
 * file write and the engine-registered plugin depend on YytCommunityPlugin.binding being set.
 */
package com.example.yyt_community_plugin.util

import android.net.Uri

import com.example.yyt_community_plugin.YytCommunityPlugin

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.github.v7lin.tencent_kit.TencentKitPlugin

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ShareQQUtil {
    fun isQQInstalled(call: (Boolean) -> Unit) {
        tencentPlugin().onMethodCall(MethodCall("isQQInstalled", null), object : MethodChannel.Result {
            override fun success(result: Any?) {
                // A success result that is not a Boolean, including null, is reported as false.
                call(result as? Boolean ?: false)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                call(false)
            }

            override fun notImplemented() {
                call(false)
            }
        })
    }

    // Uses the plugin registered on the engine, or a fresh instance if none is available
    private fun tencentPlugin(): TencentKitPlugin {
        val plugin = YytCommunityPlugin.binding?.flutterEngine?.plugins?.get(TencentKitPlugin::class.java)
        return plugin as? TencentKitPlugin ?: TencentKitPlugin()
    }

    fun shareToQQ(scene: QQScene, type: QQContentType, callback: ((Boolean) -> Unit)? = null) {
        val method = type.name
        // The scene goes out as the enum ordinal, so reordering QQScene changes the value sent.
        val args = mutableMapOf<String, Any>("scene" to scene.ordinal)

        when (type) {
            is QQContentType.Text -> {
                args["summary"] = type.content
            }

            is QQContentType.Image -> {
                args["extInt"] = 0
                // If saving fails, imageUri is left out and the share call still goes ahead
                // without it.
                saveImage(type.data)?.let {
                    args["imageUri"] = Uri.fromFile(it).toString()
                }
            }

            is QQContentType.WebPage -> {
                args["extInt"] = 0
                args["targetUrl"] = type.url
                args["title"] = type.title
                args["summary"] = type.des
                type.thumbnail?.let {
                    saveImage(it)?.let { file ->
                        args["imageUri"] = Uri.fromFile(file).toString()
                    }
                }
            }
        }

        tencentPlugin().onMethodCall(MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) {
                // Any success counts as shared, whatever value the plugin returns.
                callback?.invoke(true)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                callback?.invoke(false)
            }

            override fun notImplemented() {
                callback?.invoke(false)
            }
        })
    }

    /**
     * Every image is written to the same qq_share.png in the cache directory, so each share
     * overwrites the previous file. Returns null when there is no binding context or the write
     * throws an IOException.
     */
    private fun saveImage(data: ByteArray): File? {
        val context = YytCommunityPlugin.binding?.applicationContext ?: return null

        val file = File(context.cacheDir, "qq_share.png")
        try {
            val fos = FileOutputStream(file)
            fos.write(data)
            fos.close()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
}
