/*
 * Hosts a native map as a Flutter platform view centred on one coordinate pair, and lets Flutter
 * refresh it or hand a URL to an external app. The constructor reads the position from the
 * creation args, sets up the map, a marker and the location point, then registers itself on a
 * method channel. The disposed flag is set once by dispose and makes every lifecycle callback a
 * no-op afterwards, so the map is not driven after destruction.
 */
package com.example.yyt_shop_plugin.map

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.example.yyt_shop_plugin.R
import com.example.yyt_ui_plugin.map.CustomMapView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class NavigatorMapViewV2(context: Context, args: Any?,message: BinaryMessenger ) : PlatformView,
MethodChannel.MethodCallHandler, Application.ActivityLifecycleCallbacks {

    /**
     * Created in init and returned by getView, so Flutter embeds this same instance for the view's
     * whole life.
     */
    private val mapContainer: CustomMapView
    /**
     * Default position used when the view is created without args; init overwrites both values
     * from the creation map.
     */
    private var latitude: Double=  38.022734
    private var longitude: Double=  114.525996
    private var disposed = false


    /**
     * The name is fixed, so every instance on the same messenger uses one channel, and the last
     * handler set receives the calls.
     */
    private val methodChannel = MethodChannel(message, "com.flutter.navigator.map.channel")
    private var baseContext = context


    init {
        if (args != null) {
            // Args must be a map with numeric latitude and longitude; a missing key fails the !!
            // and throws. Casting to Number accepts integer or floating values from Dart, e.g. 38
            // becomes 38.0.
            val map: Map<String,Any> = args as Map<String, Any>
            latitude = (map["latitude"]!! as Number).toDouble()
            longitude = (map["longitude"]!! as Number).toDouble()
        }
        mapContainer = CustomMapView(context,null)
        // The listeners are null here, so this view reacts to no map or marker events.
        mapContainer.initView(Bundle(),2,null,null,null)
        mapContainer.listenMoving(false)
        // Centres the map on the position and places the my-location icon marker at the same
        // point.
        mapContainer.toLocation(latitude, longitude)
        mapContainer.addMarkerView(latitude, longitude, R.mipmap.icon_my_location)
        mapContainer.showLocationPoint()

        methodChannel.setMethodCallHandler(this@NavigatorMapViewV2)
    }

    override fun getView(): View {

        println("NavigatorMapViewFactoryV2 getView()")
        return mapContainer
    }

    override fun dispose() {
        // Keeps onDestroy from running twice when dispose is called more than once.
        if (disposed) return

        disposed = true
        mapContainer.onDestroy()
    }

    /**
     * Forwarding these events keeps the map's own lifecycle in step with the host activity.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (disposed) return

        mapContainer.onCreate(savedInstanceState)
        println("NavigatorMapViewFactoryV2 onActivityCreated()")
    }

    override fun onActivityStarted(activity: Activity) {
        if (disposed) return

        println("NavigatorMapViewFactoryV2 onActivityStarted()")
    }

    override fun onActivityResumed(activity: Activity) {
        if (disposed) return

        mapContainer.onResume()
        println("NavigatorMapViewFactoryV2 onActivityResumed()")
    }

    override fun onActivityPaused(activity: Activity) {
        if (disposed) return

        mapContainer.onPauseView()
        println("NavigatorMapViewFactoryV2 onActivityPaused()")
    }

    override fun onActivityStopped(activity: Activity) {
        if (disposed) return

        println("NavigatorMapViewFactoryV2 onActivityStopped()")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (disposed) return

        mapContainer.onSaveInstanceState(outState)
        println("NavigatorMapViewFactoryV2 onSaveInstanceState()")
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (disposed) return

        mapContainer.onDestroy()
        println("NavigatorMapViewFactoryV2 onActivityDestroyed()")
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        // refreshPage redraws the view, shows the location point again, then replies with null.
        if ("refreshPage" == method) {
            mapContainer.invalidate()
            mapContainer.showLocationPoint()
            result.success(null)
        }
        else if ("navigatorByQQ" == method) {
            val arguments = call.arguments
            // Only a map argument with a String url is used; other argument shapes are ignored but
            // still answered with success.
            if (arguments is Map<*, *>) {
                val argumentsMap = arguments
                val url = argumentsMap["url"] as String
                navigatorByQQ(url)
            }
            result.success(null)
        }
    }

    /**
     * Starts whatever activity resolves an Intent that carries only the parsed URI. If
     * startActivity throws, for example because no app handles the URI, a short toast is shown and
     * nothing reaches the channel.
     */
    private fun navigatorByQQ(url: String) {
        try {
            val qqIntent = Intent().apply { data = Uri.parse(url) }
            baseContext.startActivity(qqIntent)
        } catch (e: Exception) {
            Toast.makeText(baseContext, "无法调起腾讯地图", Toast.LENGTH_SHORT).show()
        }
    }

}
