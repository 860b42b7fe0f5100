/*
 * Cancels a single location task; the search text watcher applies it to each pending task.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask

internal object CancelTaskAction : (LocationTask<*>) -> Unit {
    override fun invoke(task: LocationTask<*>) {
        task.cancel()
    }
}
