/*
 * Forwards taps on the search field to the controller's search-click handler.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.view.View

internal class SearchClickListener(private val binder: SearchViewBinder) : View.OnClickListener {
    override fun onClick(v: View) {
        binder.controller.onSearchClick()
    }
}
