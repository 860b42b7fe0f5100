/*
 * Restarts the search on every edit of the field.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.text.Editable
import android.text.TextWatcher

internal class SearchTextWatcher(private val binder: SearchViewBinder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val text = it.toString()
            val controller = binder.controller
            // Old paging state is reset, results are cleared and each pending task is cancelled
            // before a new run starts.
            controller.presenter.reset()
            controller.clearResults()
            controller.forEachTask(CancelTaskAction)
            // Empty text stops here: the presenter is cleared, any POI search is cancelled, and no
            // new run starts.
            if (text.isEmpty()) {
                controller.presenter.clear()
                controller.poiSearcher?.cancel()
                return
            }
            binder.runner.run(text, false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
