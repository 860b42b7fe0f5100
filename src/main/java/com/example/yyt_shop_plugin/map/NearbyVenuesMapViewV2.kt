/*
 * Shows venues as markers on a native map inside a Flutter platform view, driven by commands on
 * its own method channel. Flutter sends reloadVenues with a list of venue maps. These become
 * VenueApplyEntity objects, are stored in venueList and are drawn as markers whose index equals
 * their list position. A marker click reads venueList at that index and opens the shop page
 * through FlutterBoost, so venueList must be loaded before any marker can be clicked. Lifecycle
 * callbacks forward to the map until dispose sets the disposed flag.
 */
package com.example.yyt_shop_plugin.map

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.example.yyt_shop_plugin.data.VenueApplyEntity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.example.yyt_ui_plugin.map.CustomMapView
import com.dornezo.yyt_map_plugin.map.OnMapChangeListener
import com.dornezo.yyt_map_plugin.map.OnMarkerClickListener
import com.dornezo.yyt_map_plugin.map.PointItem

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class NearbyVenuesMapViewV2(context: Context, message: BinaryMessenger) : PlatformView,
MethodChannel.MethodCallHandler, Application.ActivityLifecycleCallbacks {

    /**
     * Set only by reloadVenues; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var venueList: List<VenueApplyEntity>
    private val mapContainer: CustomMapView
    /**
     * Default coordinates read only by locationMyself; nothing here updates them.
     */
    private var latitude: Double=  38.022734
    private var disposed = false
    private var longitude: Double=  114.525996
    private val methodChannel = MethodChannel(message, "com.flutter.nearby.venues.map.channel")
    private var baseContext: Context = context
    /**
     * Records whether getView has run, so the map's onCreate is called only on the first request.
     */
    private var isGetView = false

    init {
        mapContainer = CustomMapView(context,null)
        // Only the marker listener does any work; the map-change callbacks are empty.
        mapContainer.initView(
            Bundle(), 2, object : OnMapChangeListener {
                override fun changeCityCode(cityCode: String) {
                }

                override fun onPoiSearched(items: List<PointItem?>?, keyWord: String) {
                }

                override fun onMapChangeFinish(latitude: Double, longitude: Double) {
                }

                override fun onLocationSuccess(latitude: Double, longitude: Double, isLocation: Boolean) {
                }

            }, object : OnMarkerClickListener {
                // currentIndex is the index given to addMarkerView in reloadVenues, which is the
                // venue's position in venueList.
                override fun onMarkerClick(currentIndex: Int, limit: Int) {
                    jumpShopDetail(currentIndex)
                }
            }, null
        )
        // Starts locating the device instead of centring on fixed coordinates.
        mapContainer.startToLocation()
        mapContainer.listenMoving(false)

        methodChannel.setMethodCallHandler(this@NearbyVenuesMapViewV2)
    }


    override fun getView(): View {
        if (!isGetView) {
            // Uses an empty Bundle because no saved state is available at this point.
            mapContainer.onCreate(Bundle())
        }
        isGetView = true
        return mapContainer
    }

    override fun dispose() {
        if (disposed) return

        disposed = true
        mapContainer.onDestroy()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "refreshPage" -> {
                mapContainer.invalidate()
                mapContainer.showLocationPoint()
            }
            "locationMyself" -> {
                mapContainer.startToLocation()
            }
            "mapZoomReduce" -> {
                mapZoomReduce()
            }
            "mapZoomAdd" -> {
                mapZoomAdd()
            }
            "locationLng" -> {
                val arguments = call.arguments
                if (arguments is Map<*, *>) {
                    val argumentsMap = arguments
                    // Both values must arrive as Double; another numeric type, such as an Integer,
                    // fails the cast and throws.
                    val lat = argumentsMap["lat"] as Double
                    val lon = argumentsMap["lon"] as Double
                    println("locationLng: lat=$lat, lon=$lon")
                    locationLng(lat, lon)
                }
            }
            "reloadVenues" -> {
                val arguments = call.arguments
                // Only an ArrayList payload is handled; anything else leaves the markers and
                // venueList unchanged.
                if (arguments is java.util.ArrayList<*>) {
                    // Round-trips through a JSON string so fastjson can bind each map's keys to
                    // VenueApplyEntity properties by name. Keys with no matching property are
                    // dropped, and missing keys keep the class defaults.
                    val data = JSON.toJSONString(arguments)
                    val venueEntityJson: List<VenueApplyEntity> =
                        JSON.parseArray(data, VenueApplyEntity::class.java)
                    venueList = venueEntityJson
                    // Old markers are cleared first, so a reload replaces them rather than adding
                    // to them. For example, three venues give markers 0, 1 and 2, and a click on
                    // one of them passes that index to jumpShopDetail.
                    mapContainer.clearMarkers()
                    venueEntityJson.onEachIndexed { index, it ->
                        mapContainer.addMarkerView(
                            it.lat,
                            it.lon,
                            it.iconUrl,
                            index
                        )

                    }
                }
            }
        }
    }


    private fun locationLng(lat: Double, lon: Double) {
        mapContainer.toLocation(lat, lon)
    }

    private fun locationMyself() {
        mapContainer.toLocation(latitude, longitude)
    }

    private fun mapZoomAdd() {
        mapContainer.setMapMax()
    }

    private fun mapZoomReduce() {
        mapContainer.setMapMin()
    }

    /**
     * Sends id and collectFlag both in the page-name query and in the arguments map, so the
     * Flutter page can read either. An index outside venueList throws.
     */
    private fun jumpShopDetail(index: Int) {
        val result = HashMap<String, Any?>()
        result["id"] = venueList[index].shopId
        result["collectFlag"] = venueList[index].collectFlag
        val builder = FlutterBoostRouteOptions.Builder()
        builder.pageName("shop/shopInfo?id=${venueList[index].shopId}&collectFlag=${venueList[index].collectFlag}")
        builder.arguments(result)
        FlutterBoost.instance().open(builder.build())
    }

    /**
     * Each callback forwards to the map view and stops once disposed is set.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (disposed) return

        mapContainer.onCreate(savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (disposed) return

        mapContainer.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (disposed) return

        mapContainer.onPauseView()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (disposed) return

        mapContainer.onSaveInstanceState(outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (disposed) return

        mapContainer.onDestroy()
    }
}
