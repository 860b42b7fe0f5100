/*
 * Bottom-sheet listener that turns each slide and state change into an activity action. It also
 * keeps the latest offset and state for the next slide comparison.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.view.View
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(private val controller: SearchController, val task: LocationTask<*>) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The visible height goes from peek to full height: peek 200, height 800 and offset 0.5
        // give 500.
        val sheetHeight = controller.sheetBehavior.peekHeight + (bottomSheet.height - controller.sheetBehavior.peekHeight) * slideOffset
        controller.withActivity(
            SheetSlideAction(
                this,
                sheetHeight,
                slideOffset
            )
        )
        // Stored after the action is handed to withActivity, for comparison on the next slide.
        this.slideOffset = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        controller.withActivity(
            SheetStateAction(newState)
        )
        // Stored after the action is handed over. The slide action reads it to check for settling.
        this.state = newState
    }

    // Last reported sheet state and slide offset
    internal var state: Int = 0
    internal var slideOffset: Float = 0f
}
