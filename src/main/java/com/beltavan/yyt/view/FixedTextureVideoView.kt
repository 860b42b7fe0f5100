/*
 * Measures to the size the parent offers and ignores the video's own dimensions.
 */
package com.beltavan.yyt.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that keeps the size its parent gives it instead of the video's aspect ratio, so a
 * background video fills the page.
 */
class FixedTextureVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // getDefaultSize returns the spec's size for exact and at-most specs and 0 for unspecified
    // ones. For example, an exact 1080 by 1920 slot measures 1080 by 1920 whatever the video's
    // shape.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
  }
}
