/*
 * FlutterBoost calls these two methods to open pages. Each builds an Intent and starts it for a
 * result from the library's current activity, passing the route's request code so the answer comes
 * back through that activity.
 */
package com.beltavan.yyt.util

import android.content.Intent
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import java.io.Serializable

/**
 * Flutter pages open in a FlutterBoost container; a native route's page name is the Activity class
 * to start, with the route's arguments as extras. Both start from the activity on top.
 */
class MyFlutterBoostDelegate : FlutterBoostDelegate {

    override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
        val activity = FlutterBoost.instance().currentActivity()
        // Class.forName throws ClassNotFoundException when the page name is not a loadable class
        // name, so native routes must carry full class names.
        val intent = Intent(activity, Class.forName(options.pageName()))
        // A value that is not Serializable is stored as a null extra under its key.
        options.arguments()?.forEach { (key, value) -> intent.putExtra(key, value as? Serializable) }
        activity.startActivityForResult(intent, options.requestCode())
    }

    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
        val activity = FlutterBoost.instance().currentActivity()
        // The container runs on the cached engine, and destroyEngineWithActivity(false) leaves
        // that engine running after the container closes. A route that is not opaque gets a
        // transparent window, so the page beneath shows through.
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
            .backgroundMode(if (options.opaque()) FlutterActivityLaunchConfigs.BackgroundMode.opaque else FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false)
            .uniqueId(options.uniqueId())
            .url(options.pageName())
            .urlParams(options.arguments())
            .build(activity)
        activity.startActivityForResult(intent, options.requestCode())
    }
}
