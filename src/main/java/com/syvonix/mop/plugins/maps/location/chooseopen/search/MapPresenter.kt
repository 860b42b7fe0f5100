/*
 * Defines the calls a LocationActivity presenter answers: creation with saved state, attaching the
 * map fragment, its layout, a navigation flag, and resume and destroy.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.os.Bundle
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask

interface MapPresenter {

    fun onCreate(activity: LocationActivity, savedInstanceState: Bundle?)

    fun attachMapFragment(mapFragment: LocationTask<*>)

    fun getLayoutResId(): Int

    fun isNavigationEnabled(): Boolean

    fun onResume()

    fun onDestroy()
}
