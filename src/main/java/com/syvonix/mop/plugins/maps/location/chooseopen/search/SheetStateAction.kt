/*
 * Reacts to bottom-sheet state changes: expanding shows the collapse button, and collapsing hides
 * it and the keyboard.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.view.View
import android.widget.ImageView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.util.keyboard.KeyboardUtils
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetStateAction(private val state: Int) : (LocationActivity) -> Unit {
    override fun invoke(activity: LocationActivity) {
        // Other states, such as dragging or settling, change nothing here. During settling, the
        // slide action toggles the button instead.
        when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                activity.findViewById<ImageView>(R.id.collapseBtn).visibility = View.VISIBLE
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                activity.findViewById<ImageView>(R.id.collapseBtn).visibility = View.GONE
                KeyboardUtils.hide(activity)
            }
        }
    }
}
