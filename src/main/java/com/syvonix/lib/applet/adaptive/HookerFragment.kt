/*
 * Headless fragment attached to a FragmentActivity under a fixed tag that passes the fragment's
 * configuration changes on to registered ConfigurationListeners. get finds or creates one instance
 * per activity. Listeners are added without duplicates and removed on request, and all of them are
 * dropped when the fragment is destroyed.
 */
package com.syvonix.lib.applet.adaptive

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.modules.ext.j
import java.util.LinkedList

class HookerFragment() : Fragment() {

    fun interface ConfigurationListener {
        fun onConfigurationChanged(newConfig: Configuration)
    }

    private val callbacks = LinkedList<ConfigurationListener>()

    fun addCallback(callback: ConfigurationListener) {
        // Duplicates are ignored, so adding a listener twice and removing it once leaves it
        // unregistered.
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    fun removeCallback(callback: ConfigurationListener) {
        callbacks.remove(callback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        j.a(callbacks) { callback -> callback.onConfigurationChanged(newConfig) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destruction no listener stays referenced, and a fragment created later by get
        // starts with an empty list.
        callbacks.clear()
    }

    companion object {

        fun get(activity: FragmentActivity): HookerFragment {
            val fm = activity.supportFragmentManager
            var hooker = fm.findFragmentByTag("com.syvonix.lib.applet.TAG_HOOKER") as? HookerFragment
            if (hooker == null) {
                hooker = HookerFragment()
                // commitNowAllowingStateLoss attaches the fragment at once, so a following get
                // finds it by tag instead of adding a second one, and it doesn't throw after state
                // is saved.
                fm.beginTransaction().add(hooker, "com.syvonix.lib.applet.TAG_HOOKER").commitNowAllowingStateLoss()
            }
            return hooker
        }

    }

}
