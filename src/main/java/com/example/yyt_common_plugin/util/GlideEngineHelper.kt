/*
 * Builds a PictureSelector image engine whose four loaders all go through Glide, with each request
 * bound to the given context's lifecycle. The detailed loader shows and hides the library's
 * loading indicator around the request. For still images it also hands the decoded bitmap to the
 * long-image view.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading, done with Glide.
 */
object GlideEngineHelper {

    /**
     * Each call returns a new engine object with no state of its own.
     */
    fun createGlideEngine(): ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, url: String, imageView: ImageView,
                               longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
            // The indicator is shown before the request, and onHideLoading is called from both
            // listener outcomes below.
            callback?.onShowLoading()
            Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    callback?.onHideLoading()
                    // Returning false lets Glide go on to place its failure or error placeholder
                    // into the target.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    callback?.onHideLoading()
                    // Only a BitmapDrawable yields a bitmap; animated and other drawables skip the
                    // long-image view.
                    val bitmap = (resource as? BitmapDrawable)?.bitmap
                    // The long-image view is updated only while it is visible, so a hidden one is
                    // left untouched.
                    if (bitmap != null && longImageView != null && longImageView.visibility == View.VISIBLE) {
                        longImageView.setImage(ImageSource.cachedBitmap(bitmap))
                    }
                    // Returning false lets Glide still set the drawable on imageView as well.
                    return false
                }
            }).into(imageView)
        }

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            // Decoding as a bitmap means an animated image shows only a still frame as the folder
            // cover.
            Glide.with(context).asBitmap().load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }
}
