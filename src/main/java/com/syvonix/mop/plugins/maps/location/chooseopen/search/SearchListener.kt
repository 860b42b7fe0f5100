/*
 * Handles a submitted search by reusing the current results page, fetching more results, or
 * starting a new search.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.widget.SearchEditText
import kotlin.math.max

internal class SearchListener(private val binder: SearchViewBinder, private val activity: LocationActivity) :
    (String) -> Unit {
    override fun invoke(query: String) {
        val pageCallback = PageCallback(this)
        // The field's current text is compared with the last query, not the passed query.
        val text = activity.findViewById<SearchEditText>(R.id.searchEdt).text.toString()
        val controller = binder.controller
        when {
            text == controller.lastQuery.get() && controller.presenter.resultCount() > 0 -> {
                // The page index is clamped at 0, so a reported page of -1 restores page 0.
                val max = max(0, controller.presenter.pageInfo().page())
                pageCallback.page(max)
                controller.withActivity(SearchPageAction(max))
            }
            // The new search in the last branch passes true, where the text watcher passes false.
            controller.presenter.hasMore() -> controller.requestMore(LoadMoreAction(pageCallback))
            else -> binder.runner.run(query, true, SearchResultCallback(pageCallback))
        }
        // This runs after whichever branch was taken.
        controller.afterSearch()
    }
}
