/*
 * Scrolls the search list so the row at the given adapter position is shown. The position is fixed
 * when the action is built.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import androidx.recyclerview.widget.RecyclerView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity

internal class ScrollToPositionAction(private val position: Int) : (LocationActivity) -> Unit {
    override fun invoke(receiver: LocationActivity) {
        receiver.findViewById<RecyclerView>(R.id.searchRv).scrollToPosition(position)
    }
}
