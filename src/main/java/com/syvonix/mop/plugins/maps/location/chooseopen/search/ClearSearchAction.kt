/*
 * Hides the soft keyboard for the search field when applied to the location activity. It looks the
 * field up by id on each call and leaves the text as it is.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.util.keyboard.KeyboardUtils
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.widget.SearchEditText

internal object ClearSearchAction : (LocationActivity) -> Unit {
    override fun invoke(receiver: LocationActivity) {
        KeyboardUtils.hide(receiver.findViewById<SearchEditText>(R.id.searchEdt))
    }
}
