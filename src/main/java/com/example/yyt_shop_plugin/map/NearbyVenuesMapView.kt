/*
 * Supplies a Flutter platform view with an AMap that shows the user's location and one marker per
 * venue, driven by calls on its own method channel. reloadVenues replaces the venue list, clears
 * the old markers and adds one marker per venue. Each marker icon is a layout rendered to a
 * bitmap, loaded asynchronously when the venue has an icon URL. Each marker's title holds the
 * venue's index in venueList, and the click listener uses it to open that shop's detail page
 * through FlutterBoost. The other channel calls move the camera or change the zoom, and the
 * lifecycle callbacks forward to the map until dispose.
 */
package com.example.yyt_shop_plugin.map

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.example.yyt_common_plugin.util.ImageLoaderUtil
import com.example.yyt_shop_plugin.R
import com.example.yyt_shop_plugin.data.VenueApplyEntity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class NearbyVenuesMapView(mContext: Context?, message: BinaryMessenger) : PlatformView, MethodChannel.MethodCallHandler, Application.ActivityLifecycleCallbacks {
    private val mapView = MapView(mContext)
    /**
     * Only reloadVenues sets this; because it is lateinit, reading it before the first reload
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var venueList: List<VenueApplyEntity>
    /**
     * Holds the last known position, starting at these defaults and updated by the location
     * listener; locationMyself centres on it.
     */
    private var latitude = 38.022734
    private var longitude = 114.525996
    /**
     * Tracks the markers currently on the map, so a reload can remove exactly those before adding
     * new ones.
     */
    private val markerList = mutableListOf<Marker>()

    /**
     * The channel name is fixed, so every instance registers on the same name and the most
     * recently created view receives the calls.
     */
    private val methodChannel = MethodChannel(message, "com.flutter.nearby.venues.map.channel")

    private lateinit var baseContext: Context
    private var isGetView = false
    private var disposed = false

    init {
        if (mContext != null) {
            this.baseContext = mContext
        }
        this.isGetView = false
        mapView.apply {
            setBackgroundColor(Color.WHITE)
            map.uiSettings.isZoomControlsEnabled = false
            map.moveCamera(CameraUpdateFactory.zoomTo(15f))
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(1)
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location))
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
            map.myLocationStyle = myLocationStyle //设置定位蓝点的Style
            map.setOnMyLocationChangeListener { location ->
                if (location.latitude != 0.0) {
                    latitude = location.latitude
                }
                if (location.longitude != 0.0) {
                    longitude = location.longitude
                }
            }
            map.isMyLocationEnabled = true
        }
        methodChannel.setMethodCallHandler(this)
    }

    override fun getView(): View {
        // onCreate runs only on the first getView call.
        if (!isGetView) {
            mapView.onCreate(Bundle())
        }
        this.isGetView = true
        return mapView
    }

    override fun dispose() {
        // Prevents repeated onDestroy calls and makes the lifecycle callbacks no-ops afterwards.
        if (disposed) {
            return
        }
        disposed = true
        mapView.onDestroy()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "locationMyself" -> locationMyself()
            "locationLng" -> {
                val arguments = call.arguments
                // Non-map arguments are ignored; lat and lon must arrive as doubles, or the cast
                // throws.
                val map: Map<*, *>? = if (arguments is Map<*, *>) {
                    arguments
                } else {
                    null
                }
                if (map != null) {
                    locationLng(map["lat"] as Double, map["lon"] as Double)
                }
            }
            "reloadVenues" -> {
                val arguments = call.arguments
                var list: List<VenueApplyEntity>? = null
                // The list is serialized to JSON text and parsed again so fastjson can map each
                // entry onto VenueApplyEntity; any argument that is not an ArrayList leaves the
                // venues and markers unchanged.
                if (arguments is ArrayList<*>) {
                    list = JSON.parseArray<VenueApplyEntity>(JSON.toJSONString(arguments), VenueApplyEntity::class.java)
                }
                list?.let {
                    venueList = it
                    // Old markers are removed before new ones are added, so a reload never stacks
                    // markers.
                    removeMarkers()
                    venueList.forEachIndexed { index, venueApplyEntity ->
                        addMarker(venueApplyEntity, index)
                    }
                }
            }
            "mapZoomReduce" -> mapZoomReduce()
            "mapZoomAdd" -> mapZoomAdd()
        }
    }

    private fun locationLng(lat: Double, lon: Double) {
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(lat, lon)))
    }

    private fun locationMyself() {
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude)))
    }

    private fun mapZoomAdd() {
        mapView.map.moveCamera(CameraUpdateFactory.zoomIn())
    }

    private fun mapZoomReduce() {
        mapView.map.moveCamera(CameraUpdateFactory.zoomOut())
    }

    private fun removeMarkers() {
        markerList.forEach {
            it.remove()
        }
        markerList.clear()
    }

    private fun addMarker(venueItem: VenueApplyEntity, index: Int) {
        // Venues with either coordinate at zero get no marker, but index is still the venue's
        // position in venueList, so the titles of later markers still match the list.
        if (venueItem.lat == 0.0 || venueItem.lon == 0.0) {
            return
        }
        val latLng = LatLng(venueItem.lat, venueItem.lon)
        val markerOption = MarkerOptions().apply {
            position(latLng)
            draggable(true)
            // The title carries the list index as text; for example, the third venue gets the
            // title "2", and a click parses it back to read venueList[2].
            title(index.toString())
        }

        // The click listener below is set on the whole map and serves every marker; each addMarker
        // call sets it again.
        initMarkerView(venueItem.shopId, venueItem.iconUrl, markerOption)
        //添加点击监听器
        mapView.map.setOnMarkerClickListener { marker ->
            marker.title.toInt().let { markerIndex ->
                jumpShopDetail(markerIndex)
            }
            // Returning true tells the map the click was handled.
            true
        }
    }

    /**
     * 跳转商家详情
     */
    private fun jumpShopDetail(index: Int) {
        val mapParams = HashMap<String,Any>()
        // index comes from the clicked marker's title and is read against the current venueList.
        val shopId = venueList[index].shopId
        val collectFlag=venueList[index].collectFlag
        mapParams["id"] = shopId
        mapParams["collectFlag"] = collectFlag
        // The id and collectFlag go both into the page name's query and into the arguments map.
        val mPageBuilder = FlutterBoostRouteOptions.Builder()
                .pageName("shop/shopInfo?id=" + shopId +"&collectFlag="+collectFlag)
                .arguments(mapParams)
        val options = mPageBuilder.build()
        FlutterBoost.instance().open(options)
    }

    private fun initMarkerView(shopId: Int, url: String?, markerOption: MarkerOptions) {
        // Each marker inflates its own view, so concurrent image loads never share an ImageView.
        val markerView = View.inflate(baseContext, R.layout.view_map_marker, null)
        val ivHeader = markerView.findViewById<ImageView>(R.id.iv_header)
        // Captures the list at request time; the callbacks compare lists by identity, so if
        // reloadVenues swaps venueList before the image arrives, the stale callback does nothing.
        val requestList = venueList
        // Without a URL, the marker is added at once with the layout's default image.
        if (TextUtils.isEmpty(url)) {
            addMarkerView(shopId, markerView, markerOption, false)
            return
        }
        //加载图标图片
        ImageLoaderUtil.displayDrawable(baseContext, url!!, object : ImageLoaderUtil.DrawableCallback {
            override fun onLoadSuccess(drawable: Drawable) {
                if (requestList !== venueList) {
                    return
                }
                ivHeader.setImageDrawable(drawable)
                addMarkerView(shopId, markerView, markerOption, true)
            }

            override fun onLoadFailed() {
                if (requestList !== venueList) {
                    return
                }
                addMarkerView(shopId, markerView, markerOption, false)
            }
        })
    }

    fun addMarkerView(shopId: Int, view: View, markerOption: MarkerOptions, isSuccess: Boolean) {
        // A marker is added only while its shopId is still among the current venues.
        if (!venueList.any { shopId == it.shopId }) {
            return
        }
        addMarkerBitmap(markerOption, convertViewToBitmap(view))
    }

    private fun addMarkerBitmap(markerOption: MarkerOptions, bitmap: Bitmap) {
        //添加图标
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        //图标平贴地图
        markerOption.isFlat = true
        //添加到地图
        val marker = mapView.map.addMarker(markerOption)
        // The marker is recorded here so the next removeMarkers call can take it off the map.
        markerList.add(marker)
    }

    /**
     * 将View转换成bitmap
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        //计算View的大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Measuring with UNSPECIFIED lets the view take its natural size, and layout must run at
        // that size before the drawing cache has anything to draw.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Lifecycle events reach the map only until dispose; the started and stopped callbacks are
        // left empty.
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
