/*
 * A horizontal scroll view whose onTouchEvent always returns false, so it never handles touches
 * itself and its own touch-driven scrolling does not run.
 */
package com.beltavan.yyt.module.broadcast

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class HorizontalScrollViewWithNoTouchEvent(context: Context, attrs: AttributeSet?) :
  HorizontalScrollView(context, attrs) {

  override fun onTouchEvent(ev: MotionEvent?): Boolean {
    return false
  }

}
