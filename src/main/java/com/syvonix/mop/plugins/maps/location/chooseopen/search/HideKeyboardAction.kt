/*
 * Hides the soft keyboard through the activity. It leaves the search text, results and tasks
 * untouched.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import com.syvonix.mop.plugins.maps.util.keyboard.KeyboardUtils
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity

internal object HideKeyboardAction : (LocationActivity) -> Unit {
    override fun invoke(receiver: LocationActivity) {
        KeyboardUtils.hide(receiver)
    }
}
