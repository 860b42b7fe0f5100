/*
 * Robolectric tests for the shop plugin's map platform views. Each view is created the way the
 * Flutter engine does it, over the flutter/platform_views channel, fetched from FlutterBoost's
 * engine and laid out at 400 x 400. The views are then driven by centre taps and by calls on the
 * navigator and nearby-venues channels. The checks cover camera target, zoom and markers on the
 * Baidu and AMap views, the move to the device's last known fix, and the activities that a marker
 * tap or a navigation call starts.
 */
package com.example.yyt_shop_plugin

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.baidu.mapapi.map.TextureMapView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.module.home.act.MainActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopMapTest {
    /** Creates a platform view as Dart does, lays it out at 400 x 400 and returns it. */
    private fun create(id: Int, viewType: String, params: Any? = null): View {
        // Creation params travel as StandardMessageCodec bytes, the form the engine hands to a
        // platform view factory. The ?. covers a null encoding when there are no params.
        val bytes = StandardMessageCodec.INSTANCE.encodeMessage(params)?.array()
        Dart.call("flutter/platform_views", "create", mapOf("id" to id, "viewType" to viewType, "params" to bytes))
        val view = FlutterBoost.instance().engine.platformViewsController.getPlatformViewById(id).view
        // An exact 400 x 400 size puts the view's centre at (200, 200). That is where the AMap
        // stub draws the camera target and where tapCentre touches.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 400)
        return view
    }

    /**
     * Sends a down and an up at the same instant at (200, 200). Only the up matters to the AMap
     * stub, which picks the marker whose icon box holds that point.
     */
    private fun tapCentre(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200f, 200f, 0))
    }

    @Test
    fun navigatorMapsShowTheirDestination() {
        // The v2 type is the Baidu view: a ViewGroup whose first child is the TextureMapView.
        val baidu = (create(1, "com.flutter.navigator.map.v2", mapOf("latitude" to 38.05, "longitude" to 114.5)) as ViewGroup).getChildAt(0) as TextureMapView
        assertEquals(38.05, baidu.map.mapStatus.target.latitude, 1e-9)
        assertEquals(1, baidu.map.markers.size)
        // Latitude 38 is sent as an Int, and the assert below expects the camera at 38.0, so the
        // view must read whole numbers too.
        val amap = (create(2, "com.flutter.navigator.map", mapOf("latitude" to 38, "longitude" to 114.5)) as MapView).map
        assertEquals(38.0, amap.cameraPosition.target.latitude, 1e-9)
        // 15 is the zoom the navigator map is expected to open at.
        assertEquals(15f, amap.cameraPosition.zoom)
        assertEquals(1, amap.mapScreenMarkers.size)
        // Checks that an icon bitmap was built. In the AMap stub a marker without one is never
        // drawn.
        assertNotNull(amap.mapScreenMarkers[0].options.icon?.bitmap)
    }

    @Test
    fun amapNearbyVenuesLocateTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.07; longitude = 114.46 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // No params are given, so the view has to find its own position.
        val map = (create(5, "com.flutter.nearby.venues.map") as MapView).map
        // Runs the work posted to the main looper, where the AMap stub delivers the my-location
        // fix.
        shadowOf(Looper.getMainLooper()).idle()
        // the view opens on the fix; after a pan, locationMyself goes back to it
        assertEquals(listOf(38.07, 114.46), map.cameraPosition.target.run { listOf(latitude, longitude) })
        // Pans away first, so the check below passes only if locationMyself moves the camera back.
        map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(39.0, 116.0)))
        Dart.call("com.flutter.nearby.venues.map.channel", "locationMyself")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(38.07, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(114.46, map.cameraPosition.target.longitude, 1e-9)
    }

    @Test
    fun navigatorMapStartsTheQqMapApp() {
        // The started intents are read from this activity's shadow, so it exists before any map
        // view is created.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        create(5, "com.flutter.navigator.map.v2", mapOf("latitude" to 38.05, "longitude" to 114.5))
        // answered is expected to be true, meaning the navigator channel replied to the call.
        assertTrue(Dart.call("com.flutter.navigator.map.channel", "navigatorByQQ", mapOf("url" to "qqmap://map/routeplan?type=drive")).answered)
        assertEquals("qqmap://map/routeplan?type=drive", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun nearbyVenueMarkersOpenTheShopPage() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Venue 9 is the point that locationLng centres on, so a centre tap is expected to hit it
        // rather than venue 7.
        val venues = listOf(
            mapOf("lat" to 38.04, "lon" to 114.51, "shopId" to 7, "collectFlag" to "1", "iconUrl" to ""),
            mapOf("lat" to 38.06, "lon" to 114.53, "shopId" to 9, "collectFlag" to "0", "iconUrl" to ""))
        // The same steps run for the Baidu (v2) view and the AMap view, which share the one venues
        // channel.
        for ((id, viewType) in listOf(3 to "com.flutter.nearby.venues.map.v2", 4 to "com.flutter.nearby.venues.map")) {
            val view = create(id, viewType)
            Dart.call("com.flutter.nearby.venues.map.channel", "reloadVenues", venues)
            Dart.call("com.flutter.nearby.venues.map.channel", "locationLng", mapOf("lat" to 38.06, "lon" to 114.53))
            shadowOf(Looper.getMainLooper()).idle()
            // The Baidu view wraps its map in a ViewGroup, so the touch goes to the first child.
            // An AMap MapView is itself a FrameLayout, hence the !is MapView check.
            tapCentre(if (view is ViewGroup && view !is MapView) view.getChildAt(0) else view)
            val started = shadowOf(home).nextStartedActivity
            // viewType is the failure message, naming the view that failed. The route carries the
            // tapped venue's shopId and collectFlag.
            assertEquals(viewType, "shop/shopInfo?id=9&collectFlag=0", started.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        }
    }
}
