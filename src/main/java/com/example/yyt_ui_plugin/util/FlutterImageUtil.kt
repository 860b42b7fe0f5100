/*
 * Decodes an image bundled in the Flutter assets into an Android Bitmap. It uses the plugin
 * binding held on YytUiPlugin to turn the Flutter asset name into a path inside the app's assets,
 * then opens and decodes that file. The result is null when there is no binding or the path can't
 * be resolved.
 */
package com.example.yyt_ui_plugin.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.example.yyt_ui_plugin.YytUiPlugin

object FlutterImageUtil {

    /**
     * 对应 flutter工程下面assets下面的图片
     */
    fun getImage(assetPath: String, packageName: String? = null): Bitmap? {
        //上下文环境
        return YytUiPlugin.binding?.let {
            //读取assests路径下面的jpg,png等文件
            val assetManager = it.flutterAssets
            // A non-null packageName looks the asset up as declared by that Flutter package rather
            // than by the app itself.
            var path: String? = null
            if (packageName == null) {
                path = assetManager.getAssetFilePathByName(assetPath)
            } else {
                path = assetManager.getAssetFilePathByName(assetPath, packageName)
            }
            Log.d("FlutterImageUtil", "path:$path")
            val assetFileDescriptor = if (path != null) {
                it.applicationContext.assets.openFd(path)
            } else {
                // This return leaves getImage itself, not just the let lambda, so an unresolved
                // path makes the method return null.
                return null
            }
            val stream = assetFileDescriptor.createInputStream()
            // decodeStream returns null for data it can't decode, and the caller receives that
            // null as-is.
            val bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            Log.d("FlutterImageUtil", "bitmap:$bitmap")
            return bitmap
        }
    }
}
