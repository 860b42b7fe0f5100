/*
 * Jumps the search list back to its first row, without animation, by scrolling to position 0.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import androidx.recyclerview.widget.RecyclerView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity

internal object ScrollToTopAction : (LocationActivity) -> Unit {
    override fun invoke(receiver: LocationActivity) {
        receiver.findViewById<RecyclerView>(R.id.searchRv).scrollToPosition(0)
    }
}
