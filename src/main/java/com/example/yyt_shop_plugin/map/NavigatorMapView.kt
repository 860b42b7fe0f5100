/*
 * Supplies a Flutter platform view with a texture-based AMap centred on one coordinate and a
 * marker there. The coordinate comes from the creation arguments and falls back to the class
 * defaults when none are passed. getView creates the map once. The activity lifecycle callbacks
 * forward create, resume, pause, save and destroy to the map until dispose sets the disposed flag;
 * after that they do nothing.
 */
package com.example.yyt_shop_plugin.map

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.NaviSetting
import com.example.yyt_shop_plugin.R

import io.flutter.plugin.platform.PlatformView

class NavigatorMapView(mContext: Context?, args: Any?) : PlatformView, Application.ActivityLifecycleCallbacks {
    private val mapView = TextureMapView(mContext)
    /**
     * These default coordinates stay in use when the creation arguments are null.
     */
    private var latitude = 38.022734
    private var longitude = 114.525996

    private lateinit var baseContext: Context
    private var isGetView = false
    private var disposed = false

    init {
        if (mContext != null) {
            this.baseContext = mContext
        }
        this.isGetView = false
        if (args != null) {
            // Expects a map with numeric latitude and longitude entries; a missing entry or a
            // wrong type throws during the cast.
            val map = args as Map<String, Any>
            latitude = (map["latitude"] as Number).toDouble()
            longitude = (map["longitude"] as Number).toDouble()
        }
        NaviSetting.updatePrivacyShow(mContext, true, true)
        NaviSetting.updatePrivacyAgree(mContext, true)
        mapView.apply {
            setBackgroundColor(Color.WHITE)
            map.uiSettings.isZoomControlsEnabled = false
            // The zoom level is set to 15 first, and then the camera is centred on the same
            // coordinate the marker uses.
            map.moveCamera(CameraUpdateFactory.zoomTo(15f))
            map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
            map.addMarker(MarkerOptions().apply {
                position(LatLng(latitude, longitude))
                icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location))
            })
        }
    }

    override fun getView(): View {
        // onCreate runs only on the first getView call; later calls return the same view
        // untouched.
        if (!isGetView) {
            mapView.onCreate(Bundle())
        }
        this.isGetView = true
        return mapView
    }

    override fun dispose() {
        // The flag means this method calls onDestroy at most once, and it also turns the lifecycle
        // callbacks below into no-ops.
        if (disposed) {
            return
        }
        disposed = true
        mapView.onDestroy()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (disposed) {
            return
        }
        mapView.onCreate(savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        if (disposed) {
            return
        }
        mapView.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (disposed) {
            return
        }
        mapView.onPause()
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (disposed) {
            return
        }
        mapView.onSaveInstanceState(outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (disposed) {
            return
        }
        mapView.onDestroy()
    }

}
