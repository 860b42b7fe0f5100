/*
 * Loads images with Glide after turning relative paths into full URLs. Every method applies the
 * same rule to build the URL. display shows the default header image while loading and on failure,
 * and displayNoDefault shows no placeholder. displayDrawable hands the loaded Drawable to a
 * callback instead of an ImageView.
 */
package com.example.yyt_directly_plugin.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.yyt_directly_plugin.R
import com.example.yyt_ui_plugin.util.ApiUrl

object ImgLoader {

    private const val SKIP_MEMORY_CACHE = false

    fun display(context: Context?, url: String?, imageView: ImageView?) {
        var newUrl = url
        if (!TextUtils.isEmpty(url)) {
            // A non-empty url that does not start with "http" gets ApiUrl.IMG_HTTP in front when
            // it begins with "/", otherwise ApiUrl.IMG_OSS_HTTP. For example, "/a.png" becomes
            // IMG_HTTP + "/a.png" and "b/c.png" becomes IMG_OSS_HTTP + "b/c.png". Null or empty
            // urls reach Glide unchanged.
            newUrl = if (!url!!.startsWith("http")) {
                if(url.startsWith("/")){
                    ApiUrl.IMG_HTTP + url
                } else {
                    ApiUrl.IMG_OSS_HTTP + url
                }
            } else {
                url
            }
        }
        // context and imageView are forced with !!, so a null value for either throws before any
        // load starts.
        Glide.with(context!!)
            .load(newUrl)
            .skipMemoryCache(SKIP_MEMORY_CACHE) //是否忽略内存, 默认 false
            .placeholder(R.mipmap.icon_default_header_img)    //图片加载出来前，显示的图片
            .centerCrop()
            .error(R.mipmap.icon_default_header_img) //图片加载失败后，显示的图片
            .into(imageView!!)
    }

    fun displayNoDefault(context: Context?, url: String?, imageView: ImageView?) {
        var newUrl = url
        if (!TextUtils.isEmpty(url)) {
            newUrl = if (!url!!.startsWith("http")) {
                if(url.startsWith("/")){
                    ApiUrl.IMG_HTTP + url
                } else {
                    ApiUrl.IMG_OSS_HTTP + url
                }
            } else {
                url
            }
        }
        // Prints the final URL to standard output on every call.
        println("newUrl ============ $newUrl")
        Glide.with(context!!)
            .load(newUrl)
            .skipMemoryCache(SKIP_MEMORY_CACHE) //是否忽略内存, 默认 false
            .centerCrop()
            .into(imageView!!)
    }

    /**
     * Result hooks for displayDrawable, called from the Glide target when the load succeeds or
     * fails.
     */
    interface DrawableCallback {
        fun onLoadSuccess(drawable: Drawable)
        fun onLoadFailed()
    }

    fun displayDrawable(context: Context?, url: String?, callback: DrawableCallback) {
        var newUrl = url
        if (!TextUtils.isEmpty(url)) {
            newUrl = if (!url!!.startsWith("http")) {
                if(url.startsWith("/")){
                    ApiUrl.IMG_HTTP + url
                } else {
                    ApiUrl.IMG_OSS_HTTP + url
                }
            } else {
                url
            }
        }
        // Logs the final URL at error level with an empty tag.
        Log.e("","newUrl==$newUrl")
        Glide.with(context!!)
            .asDrawable()
            .load(newUrl)
            .placeholder(R.mipmap.icon_default_header_img)
            .skipMemoryCache(SKIP_MEMORY_CACHE) //是否忽略内存, 默认 false
            .into(object : SimpleTarget<Drawable>() {

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback.onLoadFailed()
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    callback.onLoadSuccess(resource)
                }
            })
    }
}
