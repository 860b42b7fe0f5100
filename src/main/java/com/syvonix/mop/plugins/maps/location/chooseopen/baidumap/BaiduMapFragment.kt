/*
 * Provides a Baidu-backed map screen for choosing a location, implementing LocationTask so
 * LocationActivity and LocationTask.LocationViewHelper can drive it without knowing the map
 * vendor. Factory.create records privacy consent and initialises the SDK before a fragment exists;
 * onCreateView then places a configured TextureMapView inside the inherited SupportMapFragment,
 * and onViewCreated binds the helper. Fixes from a LocationClient feed both the map's my-location
 * layer, which getMyLocation reads back, and the optional locationListener. Selection is tracked
 * by currentMarker plus overlayMarkers, which holds earlier selections drawn with a history icon;
 * markers holds pins from addMarker and is kept apart from both.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.baidumap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.LogoPosition
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.SupportMapFragment
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.map.util.InitializerUtils
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale

internal class BaiduMapFragment : SupportMapFragment(), LocationTask<Marker> {

    /**
     * Every step of create has its own try with an empty catch, so one failing step does not stop
     * the later ones and none of them reaches the caller. Consent is passed to the map SDK and the
     * location client before SDKInitializer.initialize runs.
     */
    companion object Factory {
        fun create(context: Context): BaiduMapFragment {
            val mapAgreePrivacy: Boolean = InitializerUtils.isMapAgreePrivacy(context)
            val locationAgreePrivacy: Boolean = InitializerUtils.isLocationAgreePrivacy(context)
            try {
                SDKInitializer.setAgreePrivacy(context, mapAgreePrivacy)
            } catch (throwable: Throwable) {
            }
            try {
                LocationClient.setAgreePrivacy(locationAgreePrivacy)
            } catch (throwable: Throwable) {
            }
            try {
                SDKInitializer.initialize(context.applicationContext)
                // CoordType.valueOf needs the exact enum constant name. An unknown string throws,
                // and the catch then leaves the SDK's coordinate type unset.
                SDKInitializer.setCoordType(CoordType.valueOf(InitializerUtils.getCoordType(context)))
            } catch (throwable: Throwable) {
            }
            return BaiduMapFragment()
        }
    }

    /**
     * This is null until setLocationEnabled(true) runs, and it is set back to null when location
     * is disabled.
     */
    private var locationClient: LocationClient? = null
    private var locationListener: ((Double, Double) -> Unit)? = null

    /**
     * Each call stops the previous client and builds a fresh one, so enabling location again
     * restarts updates instead of adding a second running client.
     */
    private fun startLocation() {
        locationClient?.stop()
        try {
            locationClient = LocationClient(context)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("LocationBaiduMapFragment", e.toString())
        }
        locationClient?.let {
            it.registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation?) {
                    val locType = location?.locType
                    // Only GPS, offline and network fixes are accepted. Any other locType, or a
                    // null location, is logged and changes neither the map nor the listener.
                    if (location != null && (locType == BDLocation.TypeGpsLocation
                        || locType == BDLocation.TypeOffLineLocation
                        || locType == BDLocation.TypeNetWorkLocation)
                    ) {
                        val locationData =
                            MyLocationData.Builder()
                                .accuracy(location.radius)
                                .direction(location.direction)
                                .latitude(location.latitude)
                                .longitude(location.longitude)
                                .build()
                        // The map keeps this data, and getMyLocation reads it back later.
                        baiduMap.setMyLocationData(locationData)
                        locationListener?.invoke(location.latitude, location.longitude)
                    } else {
                        FLog.d("LocationBaiduMapFragment", "located failure! baidu locType:$locType")
                    }
                }

                override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
                    // Diagnostics are logged for every locType except network location.
                    if (locType != BDLocation.TypeNetWorkLocation) {
                        FLog.d(
                            "LocationBaiduMapFragment",
                            "located, baidu locType:$locType diagnosticType:$diagnosticType diagnosticMessage:$diagnosticMessage"
                        )
                    }
                }
            })
            val option = LocationClientOption()
            option.isOpenGps = true
            // The client gets the lowercase form of the same string that create passes to
            // CoordType.valueOf, so both SDKs use the same coordinate system.
            option.setCoorType(InitializerUtils.getCoordType(context).lowercase(Locale.getDefault()))
            // The scan span is in milliseconds, so fixes keep arriving about every 2 seconds until
            // the client is stopped.
            option.setScanSpan(2000)
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            option.setNeedDeviceDirect(true)
            it.locOption = option
            it.start()
        }
    }

    /**
     * The my-location layer is enabled only if it was off, and the last step switches it back off,
     * so the caller's enabled state is the same afterwards.
     */
    override fun configureMyLocation() {
        val isMyLocationEnabled = baiduMap.isMyLocationEnabled
        if (!isMyLocationEnabled) {
            baiduMap.setMyLocationEnabled(true)
        }

        val resId = if (locationActivity.useBaseLocationIcon()) {
            R.drawable.fin_mop_plugins_map_base
        } else {
            R.drawable.fin_mop_plugins_map_location_marker
        }

        // Both sides are shrunk to 85 percent and truncated, so a 100 by 80 icon becomes 85 by 68.
        // The decoded original is recycled because only the scaled copy is used.
        val decodeResource = BitmapFactory.decodeResource(resources, resId)
        val scaledBitmap = Bitmap.createScaledBitmap(
            decodeResource,
            (decodeResource.width * 0.85f).toInt(),
            (decodeResource.height * 0.85f).toInt(), true
        )
        decodeResource.recycle()
        // The arguments are the location mode (null), direction shown, the scaled custom icon, the
        // accuracy-circle fill colour and 0 as the circle's stroke colour.
        baiduMap.setMyLocationConfiguration(
            MyLocationConfiguration(
                null, true,
                BitmapDescriptorFactory.fromBitmap(scaledBitmap),
                ContextCompat.getColor(requireContext(), R.color.fin_mop_plugins_color_location_radius_fill),
                0
            )
        )
        if (!isMyLocationEnabled) {
            baiduMap.setMyLocationEnabled(false)
        }
    }

    private var suggestionSearch: SuggestionSearch? = null
    fun getSuggestionSearch(): SuggestionSearch? {
        return suggestionSearch
    }

    fun bindPresenter() {
        LocationTask.LocationViewHelper.bind(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val options = BaiduMapOptions()
        options.zoomControlsEnabled(false)
        options.rotateGesturesEnabled(false)
        // Zoom buttons and rotate gestures are turned off through the options before the view is
        // built.
        val view = TextureMapView(context, options)
        // Inject the custom map view into the parent fragment's private TextureMapView field
        val fields = javaClass.superclass!!.declaredFields
        for (field in fields) {
            if (field.type == TextureMapView::class.java) {
                field.isAccessible = true
                field.set(this, view)
                field.isAccessible = false
                break
            }
        }
        return view
    }

    /**
     * Teardown runs after super.onDestroyView. It stops the location client, destroys any
     * suggestion search and clears the cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setLocationEnabled(false)
        suggestionSearch?.destroy()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindPresenter()
        // The presenter is bound before the logo is moved to the bottom-right corner.
        getMapView().logoPosition = LogoPosition.logoPostionRightBottom
    }

    override fun setMapPadding(bottomPadding: Int) {
        // Only bottom padding is applied. The top, left and right padding are always 0.
        baiduMap.setViewPadding(0, 0, 0, bottomPadding)
    }

    override fun setLoadingState(isLoading: Boolean) {
        LocationTask.LocationViewHelper.setLoading(this, isLoading)
    }

    override fun getLocationActivity(): LocationActivity {
        // This cast throws ClassCastException if the host activity is not a LocationActivity.
        return activity as LocationActivity
    }

    override fun setLocationEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            baiduMap.setMyLocationEnabled(true)
            startLocation()
        } else {
            // Dropping the client reference makes the next enable call build a new client instead
            // of restarting this one.
            locationClient?.stop()
            locationClient = null
            baiduMap.setMyLocationEnabled(false)
        }
    }

    override fun setLocationListener(listener: (Double, Double) -> Unit) {
        locationListener = listener
    }

    override fun setMarkerClickListener(listener: (LatLng, Boolean) -> Unit) {
        baiduMap.setOnMarkerClickListener {
            val position = it.position
            // The flag is true when the tapped marker's coordinates exactly equal those of
            // currentMarker or of any entry in overlayMarkers. Pins from addMarker never count.
            // Returning true marks the click as handled.
            val hasSelectMarker = position.latitude == currentMarker?.position?.latitude
                    && position.longitude == currentMarker?.position?.longitude
                    || overlayMarkers.firstOrNull { marker ->
                marker.position.latitude == position.latitude
                        && marker.position.longitude == position.longitude
            } != null
            listener.invoke(LatLng(position.latitude, position.longitude), hasSelectMarker)
            true
        }
    }


    override fun getMyLocation(): LatLng? {
        val locationData = baiduMap.locationData
        // A stored latitude or longitude of exactly 0.0 counts as having no fix, so (0.0, 116.4)
        // returns null and is logged.
        if (locationData != null &&
            locationData.latitude != 0.0 &&
            locationData.longitude != 0.0
        ) {
            return LatLng(locationData.latitude, locationData.longitude)
        }
        FLog.e("LocationBaiduMapFragment", "getMyLocation:$locationData")
        return null
    }

    /**
     * A null argument keeps the current value. A non-null scale is raised by one before it is
     * used, so a scale of 15 animates to zoom 16.
     */
    override fun animateTo(lat: Double?, lng: Double?, scale: Float?) {
        val current = baiduMap.mapStatus
        val target = current.target
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder()
                    .target(
                        com.baidu.mapapi.model.LatLng(
                            lat ?: target.latitude,
                            lng ?: target.longitude
                        )
                    )
                    .zoom(scale?.plus(1) ?: current.zoom).build()
            )
        )
    }

    override fun addMarker(lat: Double, lng: Double) {
        val markerBitmap = BitmapFactory.decodeResource(resources, R.drawable.fin_mop_plugins_map_marker)
        val markerOptions: MarkerOptions =
            MarkerOptions().position(com.baidu.mapapi.model.LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
        val overlay = baiduMap.addOverlay(markerOptions)
        // These pins go only into markers, so clearMarkers does not remove them.
        markers.add(overlay as Marker)
    }

    /**
     * The list is created on first access to markers.
     */
    private val markersLazy = lazy { arrayListOf<Marker>() }
    val markers: MutableList<Marker> by markersLazy
    private val overlayMarkers = LinkedList<Marker>()
    private var currentMarker: Marker? = null

    override fun setOverlayVisible(visible: Boolean) {
    }

    override fun setSelectedMarker(lat: Double, lng: Double, iconResourceId: Int) {
        // This builder always uses the history icon, centred on the point. It is used to redraw
        // the previously selected marker.
        var selectedMarkerFunc: (com.baidu.mapapi.model.LatLng) -> MarkerOptions = {
            val markerBitmap = BitmapFactory.decodeResource(resources, R.drawable.fin_mop_plugins_map_poi_history_item)
            MarkerOptions().position(it)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                .anchor(0.5f, 0.5f)
        }
        var selectedMarkerFunc2: (com.baidu.mapapi.model.LatLng, Int) -> MarkerOptions = { it, markerRes ->
            val markerBitmap = BitmapFactory.decodeResource(resources, markerRes)
            val anchorY = if (markerRes == R.drawable.fin_mop_plugins_map_poi_history_item) 0.5f else 1f
            MarkerOptions().position(it)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                .anchor(0.5f, anchorY)
        }
        // This removes only the first overlay marker with exactly these coordinates, from both the
        // map and overlayMarkers.
        val findMarker = { latV: Double, lngV: Double ->
            if (overlayMarkers.isNotEmpty()) {
                val marker = overlayMarkers.firstOrNull { it.position.latitude == latV && it.position.longitude == lngV }
                if (marker != null) {
                    marker.remove()
                    overlayMarkers.remove(marker)
                }
            }
        }
        // Reselecting the same point, for example A then A, only redraws currentMarker with the
        // new icon and returns. Selecting a new point, for example A then B, moves A into
        // overlayMarkers as a history marker, deletes any history marker at B and draws B as the
        // new currentMarker.
        val lastCurrentMarker = currentMarker
        if (lastCurrentMarker != null) {
            val position = lastCurrentMarker.position
            val positionLat: Double = position.latitude
            val positionLng: Double = position.longitude
            if (positionLat == lat && positionLng == lng) {
                currentMarker?.remove()
                val markerOptions: MarkerOptions = selectedMarkerFunc2.invoke(com.baidu.mapapi.model.LatLng(lat, lng), iconResourceId)
                val overlay: Overlay = baiduMap.addOverlay(markerOptions)
                currentMarker = overlay as Marker
                return
            } else {
                lastCurrentMarker.remove()
                val overlay = baiduMap.addOverlay(selectedMarkerFunc.invoke(position))
                overlayMarkers.add(overlay as Marker)
            }
        }
        // Removing a history marker at the new point keeps two markers from being stacked on the
        // same coordinate.
        findMarker.invoke(lat, lng)
        val markerOptions: MarkerOptions = selectedMarkerFunc2.invoke(com.baidu.mapapi.model.LatLng(lat, lng), iconResourceId)
        val overlay: Overlay = baiduMap.addOverlay(markerOptions)
        currentMarker = overlay as Marker
    }

    /**
     * Clearing removes history markers and the current selection from the map and resets both. The
     * markers list is left alone.
     */
    override fun clearMarkers() {
        overlayMarkers.forEach {
            it.remove()
        }
        overlayMarkers.clear()
        currentMarker?.remove()
        currentMarker = null
    }

    override fun setMapClickListener(listener: (Double, Double) -> Unit) {
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(point: com.baidu.mapapi.model.LatLng) {
                listener(point.latitude, point.longitude)
            }

            // Taps on map points of interest are ignored, so only plain map taps reach the
            // listener.
            override fun onMapPoiClick(mapPoi: MapPoi?) {
            }
        })
    }

    override fun setMapTouchListener(listener: () -> Unit) {
        baiduMap.setOnMapTouchListener {
            // Only ACTION_DOWN reaches the listener, so each touch gesture calls it once.
            if (it.action == MotionEvent.ACTION_DOWN) {
                listener()
            }
        }
    }

    override fun setOnCameraChangeListener2(listener: LocationTask.CameraMoveListener) {
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            // Both start overloads forward to the same callback, whatever the reason code is.
            override fun onMapStatusChangeStart(status: MapStatus?) {
                listener.onCameraChangeStart()
            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
                listener.onCameraChangeStart()
            }

            override fun onMapStatusChange(status: MapStatus?) {
                // A null status is skipped. Otherwise only the centre target is passed on,
                // converted to the plugin's LatLng.
                status?.run {
                    listener.onCameraChange(LatLng(target.latitude, target.longitude))
                }
            }

            override fun onMapStatusChangeFinish(status: MapStatus?) {
                status?.run {
                    listener.onCameraChangeFinished(LatLng(target.latitude, target.longitude))
                }
            }
        })
    }

    fun clearCache() {
        // This does nothing while cache is null.
        cache?.clear()
    }

    private var cache: HashMap<*, *>? = null
}
