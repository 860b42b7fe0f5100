/*
 * Wires the search screen's views to listeners that all share this binder's controller and runner.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.widget.ImageView
import android.widget.TextView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.widget.SearchEditText

/**
 * Holds the controller and runner so each listener reaches them through the binder.
 */
internal class SearchViewBinder(
    val controller: SearchController,
    val runner: SearchRunner
) : (LocationActivity) -> Unit {
    /**
     * Applying this twice to the same activity adds a second set of text watchers, because
     * addTextChangedListener adds to the list rather than replacing it.
     */
    override fun invoke(activity: LocationActivity) {
        // The field gets two text watchers. Both run on every change, in the order they were
        // added.
        activity.findViewById<SearchEditText>(R.id.searchEdt)
            .addTextChangedListener(SearchInputWatcher(this, activity))

        activity.findViewById<ImageView>(R.id.clearIv).setOnClickListener(ClearClickListener(this, activity))

        activity.findViewById<TextView>(R.id.searchCancelBtn)
            .setOnClickListener(CancelClickListener(this, activity))

        activity.findViewById<SearchEditText>(R.id.searchEdt)
            .setOnSearchListener(SearchListener(this, activity))

        activity.findViewById<SearchEditText>(R.id.searchEdt)
            .setOnClickListener(SearchClickListener(this))

        activity.findViewById<SearchEditText>(R.id.searchEdt)
            .addTextChangedListener(SearchTextWatcher(this))
    }
}
