/*
 * Keeps one Adaptive per FinAppHomeActivity, picked by device type, and drives it from app-wide
 * activity lifecycle callbacks. Creation restores saved state, start attaches listeners, and
 * destruction removes the entry and destroys it. Any other activity type is ignored. Instances are
 * created lazily on the first lifecycle event that asks for them.
 */
package com.syvonix.lib.applet.adaptive

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.syvonix.lib.applet.adaptive.car.CarAdaptive
import com.syvonix.lib.applet.adaptive.phone.PhoneAdaptive
import com.syvonix.lib.applet.adaptive.tablet.TabletAdaptive
import com.syvonix.lib.applet.adaptive.television.TelevisionAdaptive
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.isCar
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.isTelevision
import java.util.WeakHashMap

object AdaptiveManager {

    /**
     * The callbacks with empty bodies still call `withAdaptive`, so any of these events creates
     * the adaptive for a home activity if it does not exist yet.
     */
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            withAdaptive(activity) {
                it.restoreState(savedInstanceState)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            removeAdaptive(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            withAdaptive(activity) {
            }
        }

        override fun onActivityResumed(activity: Activity) {
            withAdaptive(activity) {
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            withAdaptive(activity) {
            }
        }

        override fun onActivityStarted(activity: Activity) {
            withAdaptive(activity) {
                // Runs on every start, not just the first, so `attachListeners` can run several
                // times on one adaptive.
                it.attachListeners()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            withAdaptive(activity) {
            }
        }
    }
    /**
     * Each call registers a new callbacks object, so calling this twice would dispatch every
     * lifecycle event twice.
     */
    fun registerCallbacks(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            LifecycleCallbacks()
        )
    }
    /**
     * Weak keys mean a stored entry does not keep its activity alive; `removeAdaptive` still drops
     * the entry when the activity is destroyed.
     */
    private val adaptiveByActivity = WeakHashMap<Activity, AdaptiveBase>()

    private fun getOrCreateAdaptive(
        activity: Activity,
        function: (Activity) -> AdaptiveBase
    ): AdaptiveBase {
        var adapter = adaptiveByActivity[activity]
        if (adapter == null) {
            adapter = function(activity)
            adaptiveByActivity[activity] = adapter
        }
        return adapter
    }

    fun getHomeAdaptive(activity: FinAppHomeActivity): Adaptive {
        return getOrCreateAdaptive(activity) {
            // Checks run in order, so a device that counts as both television and tablet gets
            // TelevisionAdaptive.
            when {
                activity.isTelevision() -> TelevisionAdaptive(activity)
                activity.isCar() -> CarAdaptive(activity)
                activity.isTablet() -> TabletAdaptive(activity)
                else -> PhoneAdaptive(activity)
            }
        } as Adaptive
    }

    private fun withAdaptive(activity: Activity?, function: (AdaptiveBase) -> Unit) {
        // For a non-home activity, or null, the adaptive is null and `function` is never called.
        val adaptive: AdaptiveBase? = when (activity) {
            is FinAppHomeActivity -> AdaptiveManager.getHomeAdaptive(activity)
            else -> null
        }

        adaptive?.let {
            function(it)
        }
    }

    private fun removeAdaptive(activity: Activity) {
        if (activity is FinAppHomeActivity) {
            // If no entry exists, `remove` returns null and `onDestroy` is skipped.
            adaptiveByActivity.remove(activity)?.onDestroy()
        }
    }

}
