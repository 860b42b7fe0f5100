/*
 * Watches the activity window's visible display frame on each global layout and reports large
 * height changes as the soft keyboard showing or hiding. The first layout only records a baseline
 * height. After that, a drop of more than 200 pixels calls keyBoardShow and a rise of more than
 * 200 calls keyBoardHide, each with the size of the change, and the new height becomes the
 * baseline. Callers use setListener, which builds the watcher and then assigns the callback.
 */
package com.example.yyt_directly_plugin.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyBoardListener(activity: Activity) {

    private lateinit var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener

    private var rootView: View = activity.window.decorView

    var rootViewVisibleHeight = 0

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val r: Rect = rect
                val visibleHeight = r.height()
                if (rootViewVisibleHeight ==0){
                    rootViewVisibleHeight = visibleHeight
                    return
                }

                if (rootViewVisibleHeight == visibleHeight){
                    return
                }

                // Example: a baseline of 1920 and a visible height of 1100 give 820, which is
                // above 200, so keyBoardShow(820) is called. A change of 200 or less returns
                // without moving the baseline.
                val height = rootViewVisibleHeight - visibleHeight
                if (height > 200){
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                    rootViewVisibleHeight = visibleHeight
                    return
                }
                if (visibleHeight - rootViewVisibleHeight > 200){
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                    rootViewVisibleHeight = visibleHeight
                    return
                }
            }
        })
    }

    companion object{
        fun setListener(
            activity: Activity,
            onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener
        ) {
            val softKeyBoardListener = SoftKeyBoardListener(activity)
            softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
        }
    }

    interface OnSoftKeyBoardChangeListener{
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }
}
