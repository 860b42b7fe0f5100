/*
 * Checks CustomMapView on both map engines, the Baidu TextureMapView and the AMap MapView, chosen
 * by the channel given to initView. mapView wires listeners that log located points into located
 * and tapped marker indexes into taps. It then measures and lays out the view at 400 × 400, so a
 * touch at 200, 200 lands on the map's centre. The Baidu tests feed a position through
 * LocationManager and a local search server, while the AMap test covers camera zoom, marker taps
 * and distance.
 */
package com.example.yyt_ui_plugin.map

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.amap.api.maps.MapView
import com.baidu.mapapi.map.TextureMapView
import com.beltavan.yyt.Dart
import com.dornezo.yyt_map_plugin.map.OnMapChangeListener
import com.dornezo.yyt_map_plugin.map.OnMarkerClickListener
import com.dornezo.yyt_map_plugin.map.PointItem
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CustomMapViewTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val located = mutableListOf<Pair<Double, Double>>()
    private val taps = mutableListOf<Int>()

    private fun mapView(channel: Int) = CustomMapView(app).apply {
        initView(null, channel, object : OnMapChangeListener {
            override fun onLocationSuccess(latitude: Double, longitude: Double, isLocation: Boolean) { located.add(latitude to longitude) }
            override fun onPoiSearched(items: List<PointItem?>?, keyWord: String) {}
            override fun changeCityCode(cityCode: String) {}
            override fun onMapChangeFinish(latitude: Double, longitude: Double) {}
        }, object : OnMarkerClickListener {
            override fun onMarkerClick(currentIndex: Int, limit: Int) { taps.add(currentIndex) }
        }, null)
        // A fixed layout size is needed because touch dispatch and the on-screen marker count
        // depend on real view bounds.
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 400)
    }

    /**
     * DOWN and UP at the same time and point make a tap without movement.
     */
    private fun tapCentre(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200f, 200f, 0))
    }

    @Test
    fun baiduMapGoesToTheDeviceLocationAndReportsMarkerTaps() {
        // The permission is granted first; without it, the last-known-location lookup fails and no
        // fix is reported.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.05; longitude = 114.48 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val view = mapView(MapChannel.BDChannel)
        val map = (view.getChildAt(0) as TextureMapView).map
        view.startToLocation()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one pair is reported, the fix given to setLastKnownLocation.
        assertEquals(listOf(38.05 to 114.48), located)
        assertEquals(38.05, map.mapStatus.target.latitude, 1e-9)
        // The one marker present after locating sits at the located point.
        assertEquals(1, map.markers.size)

        view.addMarkerView(38.05, 114.48, "", 3)
        // The new marker lies at the map's centre, where the tap lands, so taps receives its index
        // 3.
        tapCentre(view.getChildAt(0))
        assertEquals(listOf(3), taps)
        view.setMapMax()
        // setMapMax sets the zoom to 16. The AMap test below shows setMapMin giving 13.
        assertEquals(16f, map.mapStatus.zoom)
        view.clearMarkers()
        assertEquals(0, map.markers.size)
    }

    @Test
    fun baiduMapOutsideAnyAreaStillReportsThePlaceAndStopsLocatingWhenDestroyed() {
        // Baidu's search server, played here: a point in no administrative area has area code 0
        val search = MockWebServer().apply { setDispatcher(object : Dispatcher() {
            // Any request gets the same body, so the exact search path doesn't matter.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""{"addressDetail":{"city":"","province":"","adcode":0}}""")
        }) }
        // The search url is passed through a system property, which is cleared again below so
        // later tests don't see it.
        System.setProperty("baidu.search.url", search.url("/").toString())
        val view = mapView(MapChannel.BDChannel)
        view.toLocation(0.5, 0.5, false)
        Dart.until { located.isNotEmpty() }
        assertEquals(listOf(0.5 to 0.5), located)
        search.shutdown()
        System.clearProperty("baidu.search.url")

        // without a fix the location client keeps asking; a destroyed map asks no more
        located.clear()
        view.startToLocation()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one report arrives after start, even though no fix was set.
        assertEquals(1, located.size)
        view.onDestroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three more simulated seconds add no entry, so the repeating reports stopped with
        // onDestroy.
        assertEquals(1, located.size)
    }

    @Test
    fun amapViewMovesZoomsAndReportsMarkerTapsByTitle() {
        val view = mapView(MapChannel.GDChannel)
        val map = (view.getChildAt(0) as MapView).map
        view.addMarkerView(38.0, 114.5, "", 5)
        // This marker at latitude 0 falls outside the 400-pixel view once the camera is on 38.0,
        // 114.5.
        view.addMarkerView(0.0, 114.5, "", 6)
        view.toLocation(38.0, 114.5)
        // toLocation moves the camera and sets the zoom to 14.
        assertEquals(14f, map.cameraPosition.zoom)
        tapCentre(view.getChildAt(0))
        // Only marker 5 lies under the centre, so only its index is reported.
        assertEquals(listOf(5), taps)
        view.setMapMin()
        assertEquals(13f, map.cameraPosition.zoom)
        // mapScreenMarkers counts only the markers inside the view, so the one at latitude 0 is
        // left out.
        assertEquals(1, map.mapScreenMarkers.size)
        // On a sphere of radius 6371 km, 0.1° along a meridian is 2π·6371000/3600 ≈ 11119.5 m. The
        // assertion allows 1 m either way.
        assertEquals(11119.5f, view.calculateLineDistance(38.0, 114.5, 38.1, 114.5), 1f)
    }
}
