/*
 * AdaptiveBase wraps a FragmentActivity and reacts to its configuration changes for subclasses. It
 * keeps a snapshot of orientation, UI mode and smallest screen width, compares each incoming
 * Configuration against it, and calls the matching overridable hook with the new and old values.
 * Lifecycle hooks are empty defaults, and restoreState forwards to onCreate.
 */
package com.syvonix.lib.applet.adaptive

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.main.FinAppHomeActivity

open class AdaptiveBase(
    val activity: FragmentActivity
) : HookerFragment.ConfigurationListener {

    val hooker: HookerFragment = HookerFragment.get(activity)

    open fun onCreate(savedInstanceState: Bundle?) {

    }

    /**
     * Called by AdaptiveManager when the activity is created, with the state it saved.
     */
    open fun restoreState(savedInstanceState: Bundle?) {
        // Subclasses that override onCreate also receive the restored bundle this way, and it may
        // be null.
        onCreate(savedInstanceState)
    }

    /**
     * Called by AdaptiveManager each time the activity starts.
     */
    open fun attachListeners() {

    }

    /**
     * Called by AdaptiveManager once, when the activity is destroyed.
     */
    open fun onDestroy() {

    }

    val decorView: View
        get() = activity.window.decorView

    companion object

    /**
     * These three snapshots are read from the activity at construction time and serve as the
     * baseline for the first comparison in onConfigurationChanged.
     */
    private var orientation = activity.resources.configuration.orientation

    private var uiMode = activity.resources.configuration.uiMode

    private var smallestScreenWidthDp = activity.resources.configuration.smallestScreenWidthDp

    open fun onResume() {
    }

    open fun onPause() {
    }

    /**
     * Each value is checked on its own, so one change can fire several hooks. Each hook runs
     * before its snapshot is updated: when rotating from portrait to landscape,
     * onOrientationChanged receives (LANDSCAPE, PORTRAIT), and getOrientation() still returns
     * PORTRAIT inside that hook.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val newOrientation = newConfig.orientation
        if (newOrientation != orientation) {
            onOrientationChanged(newOrientation, orientation)
            orientation = newOrientation
        }

        val newUiMode = newConfig.uiMode
        if (newUiMode != uiMode) {
            onUiModeChanged(newUiMode, uiMode)
            uiMode = newUiMode
        }

        val newSmallestScreenWidthDp = newConfig.smallestScreenWidthDp
        if (newSmallestScreenWidthDp != smallestScreenWidthDp) {
            onSmallestScreenWidthChanged(newSmallestScreenWidthDp, smallestScreenWidthDp)
            smallestScreenWidthDp = newSmallestScreenWidthDp
        }
    }

    fun getOrientation(): Int {
        return orientation
    }

    fun getUiMode(): Int {
        return uiMode
    }

    open fun onOrientationChanged(newOrientation: Int, oldOrientation: Int) {

    }

    open fun onUiModeChanged(newUiMode: Int, oldUiMode: Int) {

    }

    open fun onSmallestScreenWidthChanged(newWidthDp: Int, oldWidthDp: Int) {

    }

    fun isFloatMode(): Boolean {
        val activity = activity
        // The result is true only for a FinAppHomeActivity whose floatMode is true. A null
        // uiConfig or floatWindowConfig gives false.
        if (activity is FinAppHomeActivity) {
            return activity.a().finAppConfig.uiConfig?.floatWindowConfig?.floatMode == true
        }
        return false
    }

}
