/*
 * Hides the soft keyboard using the activity itself, not a specific view. It changes nothing else
 * on the screen.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import com.syvonix.mop.plugins.maps.util.keyboard.KeyboardUtils
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity

internal object DismissKeyboardAction : (LocationActivity) -> Unit {
    override fun invoke(receiver: LocationActivity) {
        KeyboardUtils.hide(receiver)
    }
}
