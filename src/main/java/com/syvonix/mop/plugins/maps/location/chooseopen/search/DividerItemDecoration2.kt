/*
 * Draws a thin divider line over the top edge of each visible row in a list, inset from both
 * sides.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.mop.plugins.maps.R

class DividerItemDecoration2(view: RecyclerView) :
    RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint().apply {
        strokeWidth = 0.5f
        isAntiAlias = true
        color = view.resources.getColor(R.color.fin_mop_plugins_color_divider)
    }

    // Horizontal inset of the divider line, 16dp
    private val dividerInset = 16 * view.resources.displayMetrics.density

    override fun onDrawOver(c: Canvas?, parent: RecyclerView?) {
        // Without a parent there are no children to draw over.
        if (parent == null) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line sits on each child's top edge, so the first visible row also gets one. At
            // density 2 the 16dp inset is 32px on each side.
            c?.drawLine(
                child.left + dividerInset,
                child.top.toFloat(),
                child.right - dividerInset,
                child.top.toFloat(),
                dividerPaint
            )
        }
    }
}
