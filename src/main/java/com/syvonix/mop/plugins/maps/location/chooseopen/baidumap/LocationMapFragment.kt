/*
 * Shows a map screen for choosing a location using the AMap SDK, and implements LocationTask so
 * that LocationActivity can drive the map through one interface. The companion factory applies the
 * privacy flags before it builds the fragment. onViewCreated then calls setupMap, and the activity
 * installs listeners and markers through the methods with a 2 suffix. selectedMarker holds the
 * current pick, and addedMarkers holds previously picked spots that are redrawn as history icons.
 * The markers list is kept separately for pins added by addMarker2, and clearMarkers does not
 * touch it.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.baidumap

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.SupportMapFragment
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.help.Inputtips
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.util.device.dp2px
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.map.util.getPrivacyFlags
import java.util.LinkedList

class LocationMapFragment : SupportMapFragment(), LocationTask<Marker> {

    /**
     * Marker for the current choice. When a new point is chosen, this marker is turned into a
     * history marker in addedMarkers.
     */
    private var selectedMarker: Marker? = null
    /**
     * Nothing in this class assigns this field, so getInputTips returns whatever value it holds.
     */
    private var inputTips: Inputtips? = null
    private val addedMarkers = LinkedList<Marker>()
    /**
     * Pins added by addMarker2. Neither clearMarkers nor the click test reads this list.
     */
    val markers: MutableList<Marker> by lazy { mutableListOf<Marker>() }

    /**
     * Masks uiMode down to its night bits, so the other configuration bits do not affect the
     * result.
     */
    private val isNightMode: Boolean
        get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    override val locationActivity: LocationActivity
        get() = activity as LocationActivity

    override fun configureMyLocation() {
        // 定位标志
        val locationStyle = MyLocationStyle()
        locationStyle.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // Lets the activity choose between the base icon and the default location marker icon.
        val drawable = if (locationActivity.useBaseLocationIcon())
            R.drawable.fin_mop_plugins_map_base
        else
            R.drawable.fin_mop_plugins_map_location_marker
        // The icon is decoded from resources again on every call. Nothing caches it.
        locationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    drawable
                )
            )
        )
        locationStyle.myLocationType(5)
        // Zero stroke width and a transparent stroke leave only the filled accuracy circle
        // visible.
        locationStyle.strokeWidth(0f)
        locationStyle.strokeColor(Color.TRANSPARENT)
        locationStyle.radiusFillColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.fin_mop_plugins_color_location_radius_fill
            )
        )

        map.myLocationStyle = locationStyle
    }

    override fun getInputTips(): Inputtips? {
        return inputTips
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Picks the map type from the current theme once the activity exists.
        // onConfigurationChanged repeats this step when the theme changes later.
        setSatelliteMode(isNightMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setSatelliteMode(newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Turns off the location layer so that updates stop once the view is gone.
        setMyLocationEnabled(false)

        getInputTips()?.setInputtipsListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMap()
    }

    override fun setLogoMargin(bottomMargin: Int) {
        // Adds 3 dp on top of the caller's margin. For example, a margin of 100 px at a density of
        // 2 becomes about 106 px.
        map.uiSettings.setLogoBottomMargin(bottomMargin + activity.dp2px(3))
    }

    override fun setOnMarkerClickListener2(onMarkerClickBlock: (LatLng, Boolean) -> Unit) {
        map.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                val clickedMarkerPosition = marker.position
                // Markers are matched by exact latitude and longitude equality, not by object
                // identity. A marker at the same coordinates as the selection therefore counts as
                // selected.
                val isSelectedMarker = selectedMarker?.let { mk ->
                    mk.position.latitude == clickedMarkerPosition.latitude
                            && mk.position.longitude == clickedMarkerPosition.longitude
                } ?: false

                // True for the current selection or any history marker. Pins from addMarker2 give
                // false unless they share coordinates with one of these.
                val isAddedMarker = isSelectedMarker || addedMarkers.any { mk ->
                    mk.position.latitude == clickedMarkerPosition.latitude
                            && mk.position.longitude == clickedMarkerPosition.longitude
                }
                onMarkerClickBlock(
                    LatLng(clickedMarkerPosition.latitude, clickedMarkerPosition.longitude),
                    isAddedMarker
                )
                // Returns true to mark the click as handled by this listener.
                return true
            }
        })
    }

    override fun setMyLocationEnabled(myLocationEnabled: Boolean) {
        map.isMyLocationEnabled = myLocationEnabled
    }

    override fun setOnMyLocationChangeListener2(block: (Double, Double) -> Unit) {
        map.setOnMyLocationChangeListener(MyLocationChangeListener(block))
    }

    /**
     * Despite the parameter name, true selects AMap's night map type and false selects the normal
     * map type.
     */
    override fun setSatelliteMode(satelliteMode: Boolean) {
        if (satelliteMode) {
            map.mapType = AMap.MAP_TYPE_NIGHT
        } else {
            map.mapType = AMap.MAP_TYPE_NORMAL
        }
    }

    override fun moveCamera(latitude: Double?, longitude: Double?, zoom: Float?) {
        // Any null argument keeps the current camera value, and tilt and bearing are always kept.
        // For example, moveCamera(null, null, 15f) zooms to 15 in place.
        val oldCameraPosition = map.cameraPosition
        val newCameraPosition = CameraPosition(
            com.amap.api.maps.model.LatLng(
                latitude ?: oldCameraPosition.target.latitude,
                longitude ?: oldCameraPosition.target.longitude
            ),
            zoom ?: oldCameraPosition.zoom,
            oldCameraPosition.tilt,
            oldCameraPosition.bearing
        )
        map.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
    }

    override fun getMyLocation(): LatLng? {
        val location = map.myLocation
        // A latitude or longitude of exactly 0.0 is treated as no fix, just as a null location is.
        // In that case the method logs and returns null.
        return if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
            LatLng(location.latitude, location.longitude)
        } else {
            FLog.e("LocationAMapFragment", "getMyLocation:$location")
            null
        }
    }

    override fun addMarker2(latitude: Double, longitude: Double) {
        // The new pin is tracked in markers, so clearMarkers does not remove it.
        markers.add(
            map.addMarker(
                MarkerOptions()
                    .position(com.amap.api.maps.model.LatLng(latitude, longitude))
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources, R.drawable.fin_mop_plugins_map_marker
                            )
                        )
                    )
            )
        )
    }

    override fun setSelectedMarker(latitude: Double, longitude: Double, drawableRes: Int) {
        // History markers use a centred anchor, so the icon's middle sits on the point.
        fun newPoiMarkerOptions(position: com.amap.api.maps.model.LatLng) = MarkerOptions()
            .position(position)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.fin_mop_plugins_map_poi_history_item
                    )
                )
            )
            .anchor(0.5F, 0.5F)

        fun newSelectedMarkerOptions(position: com.amap.api.maps.model.LatLng, drawable: Int) =
            MarkerOptions()
                .position(position)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            resources,
                            drawable
                        )
                    )
                )
                .anchor(
                    0.5F,
                    if (drawable == R.drawable.fin_mop_plugins_map_poi_history_item) {
                        0.5F
                    } else {
                        1F
                    }
                )

        // Deletes the history marker at the given coordinates, if there is one, so the point is
        // not drawn twice once it becomes the selection again.
        fun removeAddedMarker(latitude: Double, longitude: Double) {
            val addedMarker = addedMarkers.find { mk ->
                mk.position.latitude == latitude
                        && mk.position.longitude == longitude
            }
            addedMarker?.let { mk ->
                mk.remove()
                addedMarkers.remove(mk)
            }
        }

        selectedMarker?.let { mk ->
            val lastPosition = mk.position
            // Re-selecting the same point only swaps its icon to drawableRes. The history list is
            // left unchanged.
            if (lastPosition.latitude == latitude
                && lastPosition.longitude == longitude
            ) {
                mk.remove()
                val newMarkerOptions = newSelectedMarkerOptions(
                    com.amap.api.maps.model.LatLng(
                        latitude,
                        longitude
                    ),
                    drawableRes
                )
                selectedMarker = map.addMarker(newMarkerOptions)
                return@setSelectedMarker
            } else {
                // A different point was chosen, so the old selection is redrawn as a history
                // marker at its last position.
                mk.remove()
                val newMarkerOptions = newPoiMarkerOptions(lastPosition)
                addedMarkers.add(map.addMarker(newMarkerOptions))
            }
        }

        // Example: select A, then select B, and A becomes history. Select A again, and B becomes
        // history while A's history marker is removed here before A is drawn as the selection.
        removeAddedMarker(latitude, longitude)

        val markerOptions =
            newSelectedMarkerOptions(
                com.amap.api.maps.model.LatLng(latitude, longitude),
                drawableRes
            )
        selectedMarker = map.addMarker(markerOptions)
    }

    /**
     * Removes the selection and all history markers from the map and resets the state. Pins in
     * markers stay.
     */
    override fun clearMarkers() {
        addedMarkers.forEach { mk ->
            mk.remove()
        }
        addedMarkers.clear()
        selectedMarker?.remove()
        selectedMarker = null
    }

    override fun setOnMapClickListener2(onMapClickBlock: (Double, Double) -> Unit) {
        map.setOnMapClickListener(MapClickListener(onMapClickBlock))
    }

    override fun setOnMapTouchListener2(onMapTouchBlock: () -> Unit) {
        map.setOnMapTouchListener(MapTouchListener(onMapTouchBlock))
    }

    override fun setOnCameraChangeListener2(cameraMoveListener: LocationTask.CameraMoveListener) {
        map.setOnCameraChangeListener(CameraChangeListener(cameraMoveListener))
    }

    private class CameraChangeListener(
        private val listener: LocationTask.CameraMoveListener
    ) : AMap.OnCameraChangeListener {

        /**
         * Makes onCameraMoveStart fire only once per movement. onCameraChangeFinish resets the
         * flag for the next movement.
         */
        private var isMoving = false

        override fun onCameraChange(position: CameraPosition?) {
            // Callbacks with a null position are ignored, and isMoving keeps its current value.
            if (position != null) {
                if (!isMoving) {
                    listener.onCameraMoveStart()
                    isMoving = true
                }
                listener.onCameraMove(
                    LatLng(
                        position.target.latitude,
                        position.target.longitude
                    )
                )
            }
        }

        override fun onCameraChangeFinish(position: CameraPosition?) {
            if (position != null) {
                isMoving = false
                listener.onCameraMoveEnd(
                    LatLng(
                        position.target.latitude,
                        position.target.longitude
                    )
                )
            }
        }
    }

    private class MapClickListener(
        private val action: (Double, Double) -> Unit
    ) : AMap.OnMapClickListener {
        override fun onMapClick(point: com.amap.api.maps.model.LatLng) {
            action(point.latitude, point.longitude)
        }

    }

    private class MapTouchListener(
        private val action: () -> Unit
    ) : AMap.OnMapTouchListener {

        override fun onTouch(event: MotionEvent) {
            // Only ACTION_DOWN calls the action, so one gesture triggers it once. Move and up
            // events are ignored.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> action()
            }
        }
    }

    private class MyLocationChangeListener(
        private val block: (Double, Double) -> Unit

    ) : AMap.OnMyLocationChangeListener {
        override fun onMyLocationChange(location: Location) {
            // Drops fixes at 0.0 latitude or 0.0 longitude, using the same rule as getMyLocation.
            if (location.latitude != 0.0 && location.longitude != 0.0)
                block(location.latitude, location.longitude)
        }
    }

    companion object {

        fun createInstance(context: Context): LocationMapFragment {
            // Indexes 0, 1 and 2 are read as the contains, show and agree privacy flags passed to
            // the SDK below.
            val privacyFlags = getPrivacyFlags(context)
            val isContains = privacyFlags[0]
            val isShow = privacyFlags[1]
            val isAgree = privacyFlags[2]
            // The privacy state is set before the fragment is built, so it is already in place
            // when the map starts. Any throwable is swallowed, so fragment creation goes ahead
            // even if these calls fail.
            try {
                MapsInitializer.updatePrivacyShow(context, isContains, isShow)
            } catch (e: Throwable) {
                // ignore
            }
            try {
                MapsInitializer.updatePrivacyAgree(context, isAgree)
            } catch (t: Throwable) {
                // ignore
            }
            return LocationMapFragment().apply {
                // This temporary fragment is never attached. Only the arguments bundle that
                // newInstance builds from these options is copied, so this subclass starts with
                // zoom controls and rotate gestures turned off.
                val mapFragment = SupportMapFragment.newInstance(
                    AMapOptions()
                        .zoomControlsEnabled(false)
                        .rotateGesturesEnabled(false)
                )
                arguments = mapFragment.arguments
            }
        }
    }
}
