/*
 * Lets the user drag the floating console button inside its parent through ViewDragHelper. Only
 * that button can be captured, and every move is clamped to the parent bounds, widened by
 * edgeMargin and narrowed by the safe offsets. After each move the position is saved into
 * bottom-anchored layout params, so a later relayout keeps the button where it was dropped.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

internal class VConsoleDragCallback(private val owner: VConsoleView) : ViewDragHelper.Callback() {

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        return (-owner.edgeMargin).coerceAtLeast(
            left.coerceAtMost(owner.width - child.width + owner.edgeMargin)
        )
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        // The smallest top is safeTopOffset minus edgeMargin. The largest top leaves a gap at the
        // bottom equal to whichever is larger: vConsoleBtnMarginBottom, or safeBottomOffset minus
        // edgeMargin.
        return (-owner.edgeMargin + owner.safeTopOffset).coerceAtLeast(
            top.coerceAtMost(
                owner.height - child.height - (owner.safeBottomOffset - owner.edgeMargin)
                        .coerceAtLeast(owner.vConsoleBtnMarginBottom)
            )
        )
    }

    override fun onViewPositionChanged(view: View, left: Int, top: Int, dx: Int, dy: Int) {
        // 复原位置，改变控件位置的锚点
        if (view == owner.vConsoleBtn) {
            val lp = owner.vConsoleBtn.layoutParams as FrameLayout.LayoutParams
            lp.gravity = Gravity.BOTTOM
            lp.leftMargin = owner.vConsoleBtn.left
            lp.bottomMargin = owner.height - owner.vConsoleBtn.bottom
        }
    }

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        return child == owner.vConsoleBtn
    }

    /**
     * A non-zero range lets the helper start a drag on a child that also has a click listener.
     */
    override fun getViewHorizontalDragRange(child: View): Int = 1

    override fun getViewVerticalDragRange(child: View): Int = 1
}
