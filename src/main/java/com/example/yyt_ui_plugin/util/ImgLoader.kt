/*
 * Loads images with Glide after turning relative paths into full URLs. display puts the image
 * straight into an ImageView, and displayDrawable hands the loaded Drawable, or a failure, to a
 * DrawableCallback.
 */
package com.example.yyt_ui_plugin.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.yyt_ui_plugin.R

object ImgLoader {
    /**
     * Because this is false, Glide's memory cache is used by both load methods.
     */
    private val SKIP_MEMORY_CACHE=false
    fun display(context: Context?, url: String?, imageView: ImageView?) {
        var newUrl = url;
        // A value starting with "http" is kept. "/a.png" becomes ApiUrl.IMG_HTTP + "/a.png", and
        // "a.png" becomes ApiUrl.IMG_OSS_HTTP + "a.png". Null or empty input reaches Glide
        // unchanged.
        if (!TextUtils.isEmpty(newUrl) && !newUrl!!.startsWith("http")) {
            newUrl = if (newUrl.startsWith("/")) {
                ApiUrl.IMG_HTTP + newUrl
            } else {
                ApiUrl.IMG_OSS_HTTP + newUrl
            }
        }

        // A null context or imageView throws before any load starts. The same default image shows
        // while loading and on error.
        Glide.with(context!!).load(newUrl)
            .skipMemoryCache(SKIP_MEMORY_CACHE)
            .placeholder(R.mipmap.icon_default_header_img)
            .error(R.mipmap.icon_default_header_img).into(imageView!!)
    }

    /**
     * 转成 Drawable
     */
    fun displayDrawable(context: Context?, url: String?, callback: DrawableCallback) {
        var newUrl = url;
        if (!TextUtils.isEmpty(newUrl) && !newUrl!!.startsWith("http")) {
            newUrl = if (newUrl.startsWith("/")) {
                ApiUrl.IMG_HTTP + newUrl
            } else {
                ApiUrl.IMG_OSS_HTTP + newUrl
            }
        }
        Log.e("", "newUrl==${newUrl}")
        // No error drawable is set here, so the caller learns of a failure only through
        // callback.onLoadFailed.
        Glide.with(context!!)
            .asDrawable()
            .load(newUrl)
            .placeholder(R.mipmap.icon_default_header_img)
            .skipMemoryCache(SKIP_MEMORY_CACHE)
            .into(object : SimpleTarget<Drawable>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback.onLoadFailed()
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    callback.onLoadSuccess(resource)
                }
            })
    }

    interface DrawableCallback {
        fun onLoadFailed()
        fun onLoadSuccess(drawable: Drawable)
    }
}
