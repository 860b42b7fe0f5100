/*
 * Reports whether the search layout is showing. Only VISIBLE returns true; INVISIBLE and GONE both
 * count as hidden.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.view.View
import android.widget.LinearLayout
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity

internal object SearchVisibleCheck : (LocationActivity) -> Boolean {
    override fun invoke(receiver: LocationActivity): Boolean {
        return receiver.findViewById<LinearLayout>(R.id.searchLayout).visibility == View.VISIBLE
    }
}
