/*
 * Enables the complete button only while the search list's footer adapter reports more pages to
 * load, and disables it otherwise.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.adapter.FooterAdapter
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity

internal object CompleteButtonUpdater : (LocationActivity) -> Unit {
    override fun invoke(receiver: LocationActivity) {
        // With any other adapter, or none, the button keeps its current enabled state.
        if (receiver.findViewById<RecyclerView>(R.id.searchRv).adapter is FooterAdapter) {
            receiver.findViewById<TextView>(R.id.completeBtn).isEnabled =
                (receiver.findViewById<RecyclerView>(R.id.searchRv).adapter as FooterAdapter).pageInfo()
                    .hasMore()
        }
    }
}
