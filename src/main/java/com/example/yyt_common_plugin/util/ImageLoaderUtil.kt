/*
 * Turns relative image paths into full URLs and loads them with Glide, either straight into an
 * ImageView or as a Drawable passed to a callback. Values that start with "/" get
 * EnvUtil.getResourceUrl() in front, other non-empty values that do not start with "http" get
 * EnvUtil.mOssImgDomain in front, and all other values are passed on unchanged. Both loads use the
 * same default header image as the placeholder.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.yyt_common_plugin.R

object ImageLoaderUtil {
    /**
     * With false, Glide keeps using its memory cache for every load here.
     */
    private const val SKIP_MEMORY_CACHE = false
    fun display(context: Context?, url: String?, imageView: ImageView?) {
        var url = url
        if (!TextUtils.isEmpty(url)) {
            // "https" also starts with "http", so secure URLs stay unchanged. "/a.png" becomes
            // getResourceUrl() + "/a.png", and "a.png" becomes mOssImgDomain + "a.png".
            if (!url!!.startsWith("http")) {
                url = if (url.startsWith("/")) EnvUtil.getResourceUrl() + url else EnvUtil.mOssImgDomain + url
            }
        }
        // A null context or imageView throws at the `!!`. A failed load shows the same image as
        // the placeholder.
        var requestBuilder = Glide.with(context!!).load(url)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .placeholder(R.mipmap.icon_default_header_img)
                .error(R.mipmap.icon_default_header_img)
        requestBuilder
                .into(imageView!!)
    }

    fun displayDrawable(context: Context?, url: String?, callback: DrawableCallback) {
        var newUrl = url
        if (!TextUtils.isEmpty(newUrl)) {
            if (!newUrl!!.startsWith("http")) {
                newUrl = if (url!!.startsWith("/")) {
                    EnvUtil.getResourceUrl() + url
                } else {
                    EnvUtil.mOssImgDomain + url
                }
            }
        }
        Log.e("","newUrl=="+newUrl)
        // No error drawable is set here. On failure the callback's onLoadFailed runs, and Glide's
        // errorDrawable is not passed on.
        Glide.with(context!!)
                .asDrawable()
                .load(newUrl)
                .placeholder(R.mipmap.icon_default_header_img)
                .skipMemoryCache(SKIP_MEMORY_CACHE)
                .into(object : SimpleTarget<Drawable?>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        callback.onLoadFailed()
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                        callback.onLoadSuccess(resource)
                    }
                })
    }

    interface DrawableCallback {
        fun onLoadSuccess(drawable: Drawable)
        fun onLoadFailed()
    }
}
