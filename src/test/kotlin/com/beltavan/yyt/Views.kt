/*
 * Touch and measuring helpers shared by the view tests.
 */
package com.beltavan.yyt

import android.view.MotionEvent
import android.view.View

/** A finger on [v]: the touch goes through its window, as on a device; then [idle] lets the main looper run. */
fun tap(v: View, idle: () -> Unit = Dart::idle) {
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        // Touches the window coordinates of the view's center, so whichever view is on top at that
        // point gets the event.
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
    idle()
}

/** A measure spec of exactly [px] pixels. */
fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
