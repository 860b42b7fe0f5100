/*
 * Applies one bottom-sheet slide step to the screen: it lifts the map, resizes the location task,
 * and shows or hides the collapse button depending on slide direction.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetSlideAction(
    private val callback: SheetStateCallback,
    private val sheetHeight: Float,
    private val slideOffset: Float
) : (LocationActivity) -> Unit {
    override fun invoke(activity: LocationActivity) {
        val mapLayout = activity.findViewById<FrameLayout>(R.id.mapLayout)
        val half = sheetHeight / 2
        // Shift the map up by half of the visible sheet height
        mapLayout.translationY = -half
        // The height is truncated before halving: a 301.7px sheet gives 150 here, while the map
        // moves by 150.85.
        callback.task.setHeight(sheetHeight.toInt() / 2)
        when {
            // The new offset is compared with the callback's stored offset. While settling, a
            // rising offset shows the collapse button and a falling one hides it.
            this.slideOffset - callback.slideOffset > 0 && activity.findViewById<ImageView>(R.id.collapseBtn).visibility == View.GONE && callback.state == BottomSheetBehavior.STATE_SETTLING -> {
                activity.findViewById<ImageView>(R.id.collapseBtn).visibility = View.VISIBLE
            }
            this.slideOffset - callback.slideOffset < 0 && activity.findViewById<ImageView>(R.id.collapseBtn).visibility == View.VISIBLE && callback.state == BottomSheetBehavior.STATE_SETTLING -> {
                activity.findViewById<ImageView>(R.id.collapseBtn).visibility = View.GONE
            }
        }
    }
}
