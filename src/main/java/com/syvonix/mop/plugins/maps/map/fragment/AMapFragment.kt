/*
 * Hosts an AMap map inside a fragment and carries out map commands: camera moves, zoom limits,
 * gesture and layer switches, and drawing markers, polylines, polygons and circles from the
 * plugin's own model classes. create builds the fragment from a MapParams. It stores the params in
 * the argument bundle, and mapParams later reads them back lazily. applySettings applies the
 * params to the map and installs listeners that report taps, region changes and load completion
 * through MapEventReporter. initClusterListeners creates clusterManager, which refreshMarkers,
 * updateCoverParams and the camera-finish listener all read, so it must run before any of them.
 * Drawn overlays are kept in the markers, polylines, polygons and circles lists so later refresh
 * calls can remove them.
 */
package com.syvonix.mop.plugins.maps.map.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.TextureSupportMapFragment
import com.amap.api.maps.model.AMapPara
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.host.findHostFromParent
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.map.model.CustomCalloutCoverParams
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.common.device.DensityUtils
import com.syvonix.mop.plugins.maps.map.MapController
import com.syvonix.mop.plugins.maps.map.event.MapEventReporter
import com.syvonix.mop.plugins.maps.map.fragment.ext.overlay.OverlayOptionsUtils
import com.syvonix.mop.plugins.maps.map.marker.AMapMarkerUpdater
import com.syvonix.mop.plugins.maps.map.model.Circle
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.map.model.MapParams
import com.syvonix.mop.plugins.maps.map.model.MyClusterItem
import com.syvonix.mop.plugins.maps.map.model.Polygon
import com.syvonix.mop.plugins.maps.map.model.Polyline
import com.syvonix.mop.plugins.maps.map.util.ColorUtils
import com.syvonix.mop.plugins.maps.map.util.CoordUtils
import com.syvonix.mop.plugins.maps.map.util.MapUtils
import com.syvonix.mop.plugins.maps.map.utils.clustering.Cluster
import com.syvonix.mop.plugins.maps.map.utils.clustering.ClusterManager
import com.syvonix.mop.plugins.maps.map.utils.clustering.ClusterRenderer
import kotlin.math.max
import com.amap.api.maps.model.LatLng as AMapLatLng

@SuppressLint("ValidFragment")
class AMapFragment : TextureSupportMapFragment(), MapController {

    companion object Factory {

        /**
         * Builds a ready-to-attach fragment. It first pushes the stored privacy state to
         * MapsInitializer, then merges the AMap options derived from params with the params
         * themselves into a single argument bundle.
         */
        fun create(context: Context, params: MapParams): AMapFragment {
            // Elements 0, 1 and 2 of the returned privacy status are passed on, in that order, as
            // the privacy-shown, privacy-contained and privacy-agreed flags.
            val privacyParams = CoordUtils.getPrivacyStatus(context)
            val showPrivacy = privacyParams[0]
            val showContain = privacyParams[1]
            val agreePrivacy = privacyParams[2]

            // A Throwable from either privacy call is caught and dropped, so fragment creation
            // continues regardless.
            try {
                MapsInitializer.updatePrivacyShow(context, showPrivacy, showContain)
            } catch (t: Throwable) {

            }

            try {
                MapsInitializer.updatePrivacyAgree(context, agreePrivacy)
            } catch (t: Throwable) {

            }

            val fragment = AMapFragment()
            // Take the argument bundle that carries the AMap options and add the map params to it
            val arguments = TextureSupportMapFragment.newInstance(fragment.buildAMapOptions(params)).arguments!!
            // The "params" key must match the key that the mapParams delegate reads.
            arguments.putParcelable("params", params)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Cached host. getHost fills it from the view hierarchy on first use; setHost can also set it
     * directly.
     */
    private var host: Host? = null

    /**
     * Assigned only in initClusterListeners. release checks isInitialized before destroying it;
     * refreshMarkers, updateCoverParams and onCameraChangeFinish read it directly.
     */
    override lateinit var clusterManager: ClusterManager<MyClusterItem, Marker, MarkerOptions>

    override fun setShowLocation(v: Boolean) {
        super.setShowLocation(v)
    }

    /**
     * Last user position from the location listener; reset to null when tracking stops.
     */
    private var location: LatLng? = null

    private var coverParams: List<CustomCalloutCoverParams>? = null

    /**
     * Set to true by the map-loaded listener in applySettings, just before default markers are
     * drawn.
     */
    private var mapLoaded: Boolean = false

    private var calloutList: List<MapController.OverlayItem>? = null

    private var timestamp: Long = 0

    private var mapReady: Boolean = false

    /**
     * Read back from the bundle written by create, so it throws if the fragment was built any
     * other way or has no arguments yet.
     */
    override val mapParams: MapParams by lazy {
        arguments!!.getParcelable<MapParams>("params")!!
    }
    /**
     * The activity is required the first time this is read, so it must not be touched before the
     * fragment is attached.
     */
    override val mapContext: AMapContext by lazy {
        AMapContext(
            activity!!,
            mapParams.mapId,
            this,
            null,
            null
        )
    }

    /**
     * Holds only markers that addMarker drew outside clustering; cluster-managed markers stay in
     * clusterManager.markerCollection.
     */
    override val markers: MutableList<Marker> by lazy { mutableListOf<Marker>() }
    override val polylines: MutableList<com.amap.api.maps.model.Polyline> by lazy { mutableListOf<com.amap.api.maps.model.Polyline>() }
    override val circles: MutableList<com.amap.api.maps.model.Circle> by lazy { mutableListOf<com.amap.api.maps.model.Circle>() }
    override val polygons: MutableList<com.amap.api.maps.model.Polygon> by lazy { mutableListOf<com.amap.api.maps.model.Polygon>() }

    // Held separately so release() can tell whether the handler was ever created
    private val handlerLazy = lazy { Handler() }
    override val handler: Handler by handlerLazy

    /**
     * Built on first use and reused on each call to setMyLocationTracking(true). It requests
     * location updates every 2000 ms with an invisible accuracy stroke and a custom bitmap icon,
     * and needs both context and activity to be present.
     */
    val myLocationStyle: MyLocationStyle by lazy {
        MyLocationStyle().apply {
            interval(2000L)
            myLocationType(5)
            strokeWidth(0f)
            strokeColor(Color.TRANSPARENT)
            radiusFillColor(ContextCompat.getColor(context!!, R.color.fin_mop_plugins_color_location_radius_fill))
            myLocationIcon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        activity!!.resources,
                        R.drawable.fin_mop_plugins_map_location_marker
                    )
                )
            )
        }
    }

    /**
     * Checked by the cluster-click listener: when true, a tapped cluster zooms to fit its items.
     */
    private var autoFit: Boolean = true

    /**
     * release runs after the superclass destroy, so the handler and cluster manager are cleared on
     * the way out.
     */
    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Turns off location tracking when the view is torn down, detaching the listener and clearing
     * the stored location.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setMyLocationTracking(false)
    }

    /**
     * Applies the logo position and all MapParams settings once the map view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setLogoPosition()
        applySettings()
    }

    override fun setMapLoaded(mapLoaded: Boolean) {
        this.mapLoaded = mapLoaded
    }

    override fun isMapLoaded(): Boolean {
        return this.mapLoaded
    }

    /**
     * The isInitialized checks keep teardown from creating a Handler only to clear it, and from
     * touching a lateinit clusterManager that was never set.
     */
    override fun release() {
        if (handlerLazy.isInitialized()) {
            handler.removeCallbacksAndMessages(null)
        }
        if (this::clusterManager.isInitialized) {
            clusterManager.destroy()
        }
        super.release()
    }

    fun getLocation(): LatLng? {
        return location
    }

    override fun isAutoFit(): Boolean {
        return this.autoFit
    }

    override fun isMapCreated(): Boolean {
        return map != null
    }

    /**
     * Returns the cached host if present. Otherwise it searches the view's parents and caches any
     * match through setHost, so the search runs only until it first succeeds.
     */
    override fun getHost(): Host? {
        return host ?: view?.findHostFromParent()?.also { setHost(it) }
    }

    /**
     * Applies every MapParams value to the live map. For most switches the value inside setting
     * wins over the top-level field, which wins over a hard default. Overlays are redrawn with
     * includeDefault = true. Markers wait until the map has loaded.
     */
    override fun applySettings() {
        super.applySettings()

        val map = getMap()

        // Both zoom bounds are clamped to 3..20. For example, minScale 1 becomes 3, maxScale 25
        // becomes 20, and a missing minScale means 3.
        var minScale = mapParams.minScale ?: 3f
        if (minScale < 3f) {
            minScale = 3f
        }
        if (minScale > 20f) {
            minScale = 20f
        }
        map.setMinZoomLevel(minScale)
        var maxScale = mapParams.maxScale ?: 20f
        if (maxScale < 3f) {
            maxScale = 3f
        }
        if (maxScale > 20f) {
            maxScale = 20f
        }
        map.setMaxZoomLevel(maxScale)
        map.isTrafficEnabled = mapParams.setting?.enableTraffic ?: mapParams.enableTraffic ?: false
        map.showBuildings(
            mapParams.enableBuilding ?: true
        )
        map.uiSettings.isCompassEnabled =
            mapParams.setting?.showCompass ?: mapParams.showCompass ?: false
        map.uiSettings.isScaleControlsEnabled =
            mapParams.setting?.showScale ?: mapParams.showScale ?: false
        setShowLocation(mapParams.setting?.showLocation ?: mapParams.showLocation ?: false)
        mapParams.circles?.let {
            refreshCircles(it, true)
        }
        mapParams.polygons?.let {
            refreshPolygons(it, true)
        }
        mapParams.polyline?.let {
            refreshPolylines(it, true)
        }

        val enableSatellite =
            mapParams.setting?.enableSatellite ?: mapParams.enableSatellite ?: false
        val enablePoi = mapParams.enablePoi ?: true
        // Satellite and POI text are only ever switched away from the map's defaults here; a false
        // satellite flag or a true POI flag leaves the map unchanged.
        if (enableSatellite) {
            map.mapType = AMap.MAP_TYPE_SATELLITE
        }
        if (!enablePoi) {
            map.showMapText(false)
        }

        // includePoints is handled by mapContext, which lets the starting view be fitted to given
        // points.
        mapParams.includePoints?.let {
            mapContext.includePoints(it)
        }

        // Default markers are drawn only after the map reports loaded, and the loaded flag is set
        // before they are drawn.
        map.setOnMapLoadedListener {
            setMapLoaded(true)
            mapParams.markers?.let { refreshMarkers(it, true) }
            MapEventReporter.notifyMapLoaded(mapParams.mapId)
        }
        // The tap event is reported with longitude first, then latitude.
        map.setOnMapClickListener { aLatLng ->
            val latLng = aLatLng
            MapEventReporter.notifyMapTap(mapParams.mapId, latLng.longitude, latLng.latitude)
        }
        // Each camera gesture reports the region-change start once, then a full region-change
        // event when it settles, and then lets the cluster manager recluster.
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {

            // Resets to true at every finish, so the next camera movement again sends exactly one
            // start notification.
            private var isFirst = true

            override fun onCameraChange(position: CameraPosition?) {
                if (isFirst) {
                    isFirst = false
                    MapEventReporter.notifyRegionChange(mapParams.mapId, true)
                }
            }

            override fun onCameraChangeFinish(position: CameraPosition) {
                isFirst = true
                notifyCameraChange(position)
                clusterManager.onCameraIdle()
            }

        })

        map.setOnPOIClickListener {
            val latLng = it.coordinate
            MapEventReporter.notifyPoiTap(mapParams.mapId, it.name, latLng.longitude, latLng.latitude)
        }
    }

    override fun setCameraAnimation(cameraAnimation: Boolean, animationMillis: Int) {
        super.setCameraAnimation(cameraAnimation, animationMillis)
    }

    /**
     * Turns MapParams into the initial AMap camera and gesture options. latitude and longitude
     * must be non-null or this throws. Zoom defaults to 16, tilt to 0, rotate to 0, and the rotate
     * value goes through MapUtils.toRotateBearing. Zoom and scroll gestures default to on; tilt
     * and rotate gestures default to off. Zoom buttons are always hidden.
     */
    fun buildAMapOptions(params: MapParams): AMapOptions {
        val options = AMapOptions()
        val rotate = MapUtils.toRotateBearing(
            (params.setting?.rotate ?: params.rotate ?: 0f)
        )
        val skew =
            params.setting?.skew ?: params.skew ?: 0f
        options.camera(
            CameraPosition.Builder().target(AMapLatLng(params.latitude!!, params.longitude!!))
                .zoom(params.scale ?: 16f).bearing(rotate).tilt(skew).build()
        )
        options.tiltGesturesEnabled(
            params.setting?.enableOverlooking ?: params.enableOverlooking ?: false
        ).zoomGesturesEnabled(params.setting?.enableZoom ?: params.enableZoom ?: true)
            .zoomControlsEnabled(false)
            .scrollGesturesEnabled(
                params.setting?.enableScroll
                    ?: params.enableScroll ?: true
            )
            .rotateGesturesEnabled(
                params.setting?.enableRotate ?: params.enableRotate ?: false
            )
        return options
    }

    /**
     * This setter and the other map setters below write to the map only when the value differs
     * from the current one.
     */
    override fun setTiltGesturesEnabled(tiltGesturesEnabled: Boolean) {
        if (map.uiSettings.isTiltGesturesEnabled != tiltGesturesEnabled) {
            map.uiSettings.isTiltGesturesEnabled = tiltGesturesEnabled
        }
    }

    override fun getTimestamp(): Long {
        return this.timestamp
    }

    override fun setEnabledMapText(enabled: Boolean) {
        map.showMapText(enabled)
    }

    override fun setCompassEnabled(enabled: Boolean) {
        if (map.uiSettings.isCompassEnabled != enabled) {
            map.uiSettings.isCompassEnabled = enabled
        }
    }

    override fun isMapReady(): Boolean {
        return mapReady
    }

    override fun setMapReady(mapReady: Boolean) {
        this.mapReady = mapReady
    }

    override fun setAutoFit(autoFit: Boolean) {
        this.autoFit = autoFit
    }

    override fun setBuildingsEnabled(enabled: Boolean) {
        map.showBuildings(enabled)
    }

    override fun setZoomGesturesEnabled(zoomGesturesEnabled: Boolean) {
        if (map.uiSettings.isZoomGesturesEnabled != zoomGesturesEnabled) {
            map.uiSettings.isZoomGesturesEnabled = zoomGesturesEnabled
        }
    }

    override fun getCalloutList(): List<MapController.OverlayItem>? {
        return this.calloutList
    }

    override fun animateWith(autoFit: Boolean, run: () -> Unit) {
        super.animateWith(autoFit, run)
    }

    override fun setScaleControlsEnabled(enabled: Boolean) {
        if (map.uiSettings.isScaleControlsEnabled != enabled) {
            map.uiSettings.isScaleControlsEnabled = enabled
        }
    }

    /**
     * Switching satellite off selects the normal map type rather than leaving the previous type.
     */
    override fun setSatelliteEnabled(enabled: Boolean) {
        val type = if (enabled) AMap.MAP_TYPE_SATELLITE else AMap.MAP_TYPE_NORMAL
        if (map.mapType != type) {
            map.mapType = type
        }
    }

    override fun setTrafficEnabled(enabled: Boolean) {
        if (map.isTrafficEnabled != enabled) {
            map.isTrafficEnabled = enabled
        }
    }

    /**
     * Calls runOnDrawFrame on the map.
     */
    override fun renderFrame() {
        map.runOnDrawFrame()
    }

    override fun handleMarker(marker: Any) {
        super.handleMarker(marker)
    }

    /**
     * With includeDefault, removes all directly drawn markers and empties the cluster manager
     * (reclustering only if it held items) before adding. Null entries are skipped. Markers with
     * joinCluster go to addMarkers as one batch; the rest are drawn one by one through addMarker.
     */
    override fun refreshMarkers(markers: List<com.syvonix.mop.plugins.maps.map.model.Marker?>, includeDefault: Boolean) {
        if (includeDefault) {
            this.markers.forEach {
                it.remove()
            }
            this.markers.clear()

            val items = this.clusterManager.algorithm.items
            if (items.isNotEmpty()) {
                clusterManager.clearItems()
                clusterManager.cluster()
            }
        }

        // An empty list still clears the map when includeDefault is true, because the removal
        // above has already run.
        if (markers.isEmpty()) {
            return
        }

        val clusters = mutableListOf<com.syvonix.mop.plugins.maps.map.model.Marker>()
        markers.forEach {
            if (it != null && it.joinCluster) {
                clusters.add(it)
            }
        }

        // removeAll matches by equality, so every entry equal to a cluster marker is left out of
        // the individual drawing pass.
        markers.toMutableList().run {
            removeAll(clusters)
            forEach {
                if (it != null) {
                    addMarker(it)
                }
            }
        }

        if (clusters.isNotEmpty()) {
            addMarkers(clusters)
        }
    }

    override fun setCoverParams(coverParams: List<CustomCalloutCoverParams>?) {
        this.coverParams = coverParams
    }

    override fun addMarkers(markers: List<com.syvonix.mop.plugins.maps.map.model.Marker>) {
        super.addMarkers(markers)
    }

    override fun setMapParams(params: MapParams) {
        super.setMapParams(params)
    }

    override fun removeMarkers(markers: List<com.syvonix.mop.plugins.maps.map.model.Marker>) {
        super.removeMarkers(markers)
    }

    /**
     * Returns 0 before the map exists. Otherwise it returns the camera bearing converted by
     * MapUtils.toRotateBearing.
     */
    override fun getBearing(): Float {
        return if (!isMapCreated()) 0f else MapUtils.toRotateBearing(map.cameraPosition.bearing)
    }

    /**
     * Goes over both directly drawn and cluster-managed markers. Markers with a custom callout
     * cover are re-rendered in place. Markers without one keep their native window, which is only
     * cycled when it is showing a customCallout.
     */
    override fun updateCoverParams(params: List<CustomCalloutCoverParams>) {
        super.updateCoverParams(params)
        for (marker in markers + clusterManager.markerCollection.markers) {
            // Markers with no attached model are skipped.
            val model = MapUtils.getMarkerModel(marker) ?: continue
            if (!MapUtils.hasCustomCalloutCover(model)) {
                // Re-show the native info window so a changed custom callout is redrawn
                if (marker.isInfoWindowShown && model.customCallout != null) {
                    marker.hideInfoWindow()
                    marker.showInfoWindow()
                }
                continue
            }
            AMapMarkerUpdater.renderMarker(this, model, marker)
        }
    }

    override fun setHost(host: Host?) {
        this.host = host
    }

    override fun setLocation(location: LatLng?) {
        this.location = location
    }

    override fun setCalloutList(calloutList: List<MapController.OverlayItem>?) {
        this.calloutList = calloutList
    }

    override fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    override fun getCoverParams(): List<CustomCalloutCoverParams>? = this.coverParams

    override fun setScrollGesturesEnabled(scrollGesturesEnabled: Boolean) {
        if (map.uiSettings.isScrollGesturesEnabled != scrollGesturesEnabled) {
            map.uiSettings.isScrollGesturesEnabled = scrollGesturesEnabled
        }
    }

    override fun setRotateGesturesEnabled(rotateGesturesEnabled: Boolean) {
        if (map.uiSettings.isRotateGesturesEnabled != rotateGesturesEnabled) {
            map.uiSettings.isRotateGesturesEnabled = rotateGesturesEnabled
        }
    }

    /**
     * Does nothing when the fragment has no context. Turning tracking on installs the listener,
     * the style and the location layer; turning it off removes them and clears the stored
     * location.
     */
    override fun setMyLocationTracking(enabled: Boolean) {
        if (context == null) {
            return
        }

        if (enabled) {
            // A fix whose latitude or longitude is exactly 0.0 is ignored, so the last stored
            // location is kept.
            map.setOnMyLocationChangeListener { location ->
                if (location.latitude == 0.0 || location.longitude == 0.0) {
                    return@setOnMyLocationChangeListener
                }
                setLocation(LatLng(location.latitude, location.longitude))
            }
            map.myLocationStyle = myLocationStyle
            map.isMyLocationEnabled = true
        } else {
            setLocation(null)
            map.setOnMyLocationChangeListener(null)
            map.isMyLocationEnabled = false
        }
    }

    /**
     * Clamps to 3..20, as applySettings does, and writes only when the result differs from the
     * current minimum; setMaxZoom below works the same way.
     */
    override fun setMinZoom(minScale: Float) {
        var scale = minScale
        if (scale < 3f) {
            scale = 3f
        }
        if (scale > 20f) {
            scale = 20f
        }
        if (map.minZoomLevel != scale) {
            map.setMinZoomLevel(scale)
        }
    }

    /**
     * Moves the camera using only the parts that are given. When all four parts are present they
     * go into one 400 ms animation. When both position and scale are present they are combined.
     * Position alone moves instantly. Every other part gets its own 400 ms animation.
     */
    override fun moveCameraTo(
        longitude: Double?,
        latitude: Double?,
        scale: Float?,
        rotate: Float?,
        skew: Float?
    ) {
        // A position counts as given if either coordinate is present; the missing one is taken
        // from the current camera target.
        val hasLatLng = !(latitude == null && longitude == null)
        val hasScale = scale != null
        val hasRotate = rotate != null
        val hasSkew = skew != null
        if (!hasLatLng && !hasScale && !hasRotate && !hasSkew) {
            return
        }

        val bearing = rotate?.let { MapUtils.toRotateBearing(it) }

        // Scale is clamped to 3..20, so 25 becomes zoom 20 and 1 becomes zoom 3.
        val zoom = scale?.let {
            var v: Float = it
            if (v < 3f) {
                v = 3f
            }
            if (v > 20f) {
                v = 20f
            }
            return@let v
        }

        // A half-given position is logged but still used. For example, longitude 116 with no
        // latitude moves to the current target's latitude at longitude 116.
        if ((latitude != null && longitude == null) || (latitude == null && longitude != null)) {
            Log.e("AMapFragment", "trySetSync latitude/longitude should not be null! latitude:$latitude longitude:$longitude")
        }

        if (hasLatLng && hasScale && hasRotate && hasSkew) {
            animateWith {
                // The lazy target reads the camera position only when one of the coordinates is
                // missing.
                val target by lazy { map.cameraPosition.target }
                map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            AMapLatLng(latitude ?: target.latitude, longitude ?: target.longitude),
                            zoom!!, skew!!, bearing!!
                        )
                    ), 400, null
                )
            }
            return
        }

        var latLngHandled = false
        var scaleHandled = false
        if (hasLatLng && hasScale) {
            animateWith {
                val target by lazy { map.cameraPosition.target }
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        AMapLatLng(latitude ?: target.latitude, longitude ?: target.longitude), zoom!!),
                    400,
                    null
                )
            }
            latLngHandled = true
            scaleHandled = true
        }
        if (hasLatLng && !latLngHandled) {
            // A position without scale is applied with moveCamera and no animation, and
            // animateWith is called with false here.
            animateWith(false) {
                val target by lazy { map.cameraPosition.target }
                map.moveCamera(
                    CameraUpdateFactory.changeLatLng(
                        AMapLatLng(latitude ?: target.latitude, longitude ?: target.longitude)
                    )
                )
            }
        }
        if (hasScale && !scaleHandled) {
            animateWith {
                map.animateCamera(
                    CameraUpdateFactory.zoomTo(zoom!!),
                    400,
                    null
                )
            }
        }
        // Rotate and skew always get their own animations, even when position or scale were
        // combined above, unless the all-four branch already returned.
        if (hasRotate) {
            animateWith {
                map.animateCamera(
                    CameraUpdateFactory.changeBearing(bearing!!),
                    400,
                    null
                )
            }
        }
        if (hasSkew) {
            animateWith {
                map.animateCamera(
                    CameraUpdateFactory.changeTilt(skew!!),
                    400,
                    null
                )
            }
        }

    }

    /**
     * Passes the model to removeMarkers before drawing it, so re-adding a model first goes through
     * that removal path. The rendered AMap marker is then recorded for later refreshes.
     */
    fun addMarker(marker: com.syvonix.mop.plugins.maps.map.model.Marker): Marker {
        removeMarkers(listOf(marker))
        val added = AMapMarkerUpdater.renderMarker(this, marker)
        markers.add(added)
        return added
    }

    /**
     * Draws one polyline from its model. Null models and models without points are skipped. The
     * width in dp is floored at 0 and converted to pixels. An arrow texture, if requested, is
     * loaded from a URL, a local host file, or a bundled drawable.
     */
    private fun addPolyline(polyline: Polyline?) {
        if (polyline == null) {
            return
        }
        val points = polyline.points ?: return

        // Captured by the image callbacks, which can only update the line once this holds the
        // overlay added at the end of the method.
        var polylineOverlay: com.amap.api.maps.model.Polyline? = null

        // A missing width means 3 dp; a negative width such as -2 becomes 0.
        val weight = max(polyline.width ?: 3f, 0f)
        val polylineOptions = PolylineOptions()
        polylineOptions.setPoints(points.map { AMapLatLng(it.latitude, it.longitude) })
        val leveledOptions = OverlayOptionsUtils.applyLevel(
            polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .color(ColorUtils.parseColor(polyline.color, 0xFF333333))
                .width(DensityUtils.dp2px(context!!, weight))
                .setDottedLine(polyline.dottedLine),
            null,
            polyline.level
        )
        leveledOptions.setFootPrintGap(DensityUtils.dp2px(context!!, 90))

        polyline.colorList?.let {
            val colors = mutableListOf<Int>()
            for (c in it) {
                colors.add(ColorUtils.parseColor(c, 0xFF333333))
            }
            polylineOptions.colorValues(colors)
        }

        // A colorList with one entry, such as ["#FF0000"], gives one color value, which is then
        // also set as the line's single color.
        if (polylineOptions.colorValues != null && polylineOptions.colorValues.size == 1) {
            polylineOptions.color(polylineOptions.colorValues.first())
        }

        if (polyline.arrowLine) {
            val arrowIconPath = polyline.arrowIconPath
            // For a network URL the texture is applied asynchronously on the UI thread. A failed
            // load falls back to the bundled footprint drawable.
            if (URLUtil.isNetworkUrl(arrowIconPath)) {
                ImageLoader.get(context!!).load(arrowIconPath,
                    object : BitmapCallback {
                        override fun onLoadSuccess(r: Bitmap) {
                            activity?.runOnUiThread {
                                polylineOptions.setFootPrintTexture(BitmapDescriptorFactory.fromBitmap(r))
                                polylineOverlay?.setOptions(polylineOptions)
                            }
                        }

                        override fun onLoadFailure() {
                            activity?.runOnUiThread {
                                polylineOptions.setFootPrintTexture(BitmapDescriptorFactory.fromResource(R.drawable.fin_mop_plugins_map_line_foot_print))
                                polylineOverlay?.setOptions(polylineOptions)
                            }
                        }
                    }
                )
            } else {
                // A non-network path is resolved through the host's app config. A path that is
                // empty or cannot be resolved uses the bundled footprint drawable.
                val bitmapPath = if (!arrowIconPath.isNullOrEmpty()) {
                    getHost()?.appConfig?.getLocalFileAbsolutePath(context, arrowIconPath)
                } else {
                    null
                }
                if (bitmapPath.isNullOrEmpty()) {
                    polylineOptions.setFootPrintTexture(BitmapDescriptorFactory.fromResource(R.drawable.fin_mop_plugins_map_line_foot_print))
                } else {
                    polylineOptions.setFootPrintTexture(BitmapDescriptorFactory.fromPath(bitmapPath))
                }
            }
        }

        val added = map.addPolyline(polylineOptions)
        polylineOverlay = added
        polylines.add(added)
    }

    /**
     * With includeDefault, all previously drawn polylines are removed and forgotten first;
     * otherwise the new lines are added on top of the existing ones.
     */
    override fun refreshPolylines(polylines: List<Polyline?>, includeDefault: Boolean) {
        if (includeDefault) {
            this.polylines.forEach {
                it.remove()
            }
            this.polylines.clear()
        }
        polylines.forEach {
            addPolyline(it)
        }
    }

    override fun setMaxZoom(maxScale: Float) {
        var scale = maxScale
        if (scale < 3f) {
            scale = 3f
        }
        if (scale > 20f) {
            scale = 20f
        }
        if (map.maxZoomLevel != scale) {
            map.setMaxZoomLevel(scale)
        }
    }

    /**
     * Redraws polygons the same way: an optional clear, then one overlay for each non-null polygon
     * that has points. The stroke width in dp, defaulting to 3 and floored at 0, is converted to
     * pixels.
     */
    override fun refreshPolygons(polygons: List<Polygon?>, includeDefault: Boolean) {
        if (includeDefault) {
            this.polygons.forEach {
                it.remove()
            }
            this.polygons.clear()
        }
        for (polygon in polygons) {
            if (polygon == null) {
                continue
            }
            val points = polygon.points ?: continue

            val weight = max(polygon.strokeWidth ?: 3f, 0f)
            val polygonOptions = PolygonOptions().addAll(points.map {
                AMapLatLng(it.latitude, it.longitude)
            }).lineJoinType(AMapPara.LineJoinType.LineJoinRound)
                .strokeWidth(DensityUtils.dp2px(context!!, weight))
                .strokeColor(ColorUtils.parseColor(polygon.strokeColor, 0xFF333333))
                .fillColor(ColorUtils.parseColor(polygon.fillColor, 0L))
            // Unlike polylines and circles, polygons pass their zIndex to applyLevel as well as
            // their level.
            val leveledOptions = OverlayOptionsUtils.applyLevel(polygonOptions, polygon.zIndex, polygon.level)

            this.polygons.add(map.addPolygon(leveledOptions))
        }
    }

    /**
     * Redraws circles with an optional clear first. Stroke width defaults to 3 and is floored at
     * 0. Radius and center are taken straight from the model.
     */
    override fun refreshCircles(circles: List<Circle?>, includeDefault: Boolean) {
        if (includeDefault) {
            this.circles.forEach {
                it.remove()
            }
            this.circles.clear()
        }
        for (circle in circles) {
            if (circle == null) {
                continue
            }
            val weight = max(circle.strokeWidth ?: 3f, 0f)
            val circleOptions = CircleOptions().center(AMapLatLng(circle.latitude, circle.longitude))
                .strokeColor(ColorUtils.parseColor(circle.color, 0xFF333333))
                .fillColor(ColorUtils.parseColor(circle.fillColor, 0L))
                .radius(circle.radius)
                .strokeWidth(weight)
            val leveledOptions = OverlayOptionsUtils.applyLevel(circleOptions, null, circle.level)

            this.circles.add(map.addCircle(leveledOptions))
        }
    }

    /**
     * Only positions 0, 1 and 2 are applied; any other value leaves the logo where it is.
     */
    override fun setLogoPosition(position: Int) {
        when (position) {
            0, 1, 2 -> map.uiSettings.logoPosition = position
        }
    }

    /**
     * Reports the end of a region change with the bearing, tilt, zoom and center, plus the
     * southwest and northeast corners of the visible area, every coordinate given longitude first.
     */
    fun notifyCameraChange(cameraPosition: CameraPosition) {
        val rotate = MapUtils.toRotateBearing(cameraPosition.bearing)
        val latLng = cameraPosition.target
        val region = map.projection.visibleRegion.latLngBounds
        val southwest = region.southwest
        val northeast = region.northeast

        MapEventReporter.notifyRegionChange(
            mapParams.mapId,
            false,
            null,
            rotate,
            cameraPosition.tilt,
            cameraPosition.zoom,
            latLng.longitude,
            latLng.latitude,
            southwest.longitude,
            southwest.latitude,
            northeast.longitude,
            northeast.latitude
        )
    }

    /**
     * Toggles a marker's native info window and then reports the tap. It returns before reporting
     * if the marker has no model. Markers with a custom callout cover skip the toggle and are only
     * reported.
     */
    private fun handleMarkerTap(marker: Marker) {
        val model = MapUtils.getMarkerModel(marker) ?: return
        if (!MapUtils.hasCustomCalloutCover(model)) {
            val infoWindowShown = marker.isInfoWindowShown
            // customCallout's display, when present, overrides callout's. For example, callout
            // "ALWAYS" with customCallout "BYCLICK" no longer counts as always shown.
            var alwaysDisplay = model.callout?.display?.let { it == "ALWAYS" } ?: false
            model.customCallout?.display?.let {
                alwaysDisplay = it == "ALWAYS"
            }
            // A window marked ALWAYS is never hidden by a tap. A hidden window opens only if the
            // model has a customCallout, a callout or a title.
            if (infoWindowShown && !alwaysDisplay) {
                marker.hideInfoWindow()
            } else if (!infoWindowShown && (model.customCallout != null || model.callout != null || model.title != null)) {
                marker.showInfoWindow()
            }
        }
        MapEventReporter.notifyMarkerTap(mapParams.mapId, MapUtils.getMarkerId(marker))
    }

    /**
     * Creates the cluster manager and wires its five click callbacks to MapEventReporter. Every
     * callback that returns a value returns true.
     */
    override fun initClusterListeners() {
        clusterManager = ClusterRenderer(this)
        clusterManager.setOnMarkerClickListener(object : ClusterManager.MarkerClickListener<Marker> {
            override fun onMarkerClick(marker: Marker): Boolean {
                // A marker whose first icon equals the current location style's icon is treated as
                // the user's own position. It is reported as an anchor-point tap, and the callout
                // toggle is skipped.
                map.myLocationStyle?.myLocationIcon?.let {
                    if (marker.icons.firstOrNull() == it) {
                        val position = marker.options.position
                        MapEventReporter.notifyAnchorPointTap(
                            mapParams.mapId,
                            position.longitude,
                            position.latitude
                        )
                        FLog.d(
                            "AMapFragment",
                            "点击我的位置marker"
                        )
                        return true
                    }
                }
                FLog.d(
                    "AMapFragment",
                    "点击不参与聚合的marker"
                )
                handleMarkerTap(marker)
                return true
            }

        })
        clusterManager.setOnSingleMarkerClickListener(object : ClusterManager.SingleMarkerClickListener<Marker> {
            override fun onSingleMarkerClick(marker: Marker): Boolean {
                FLog.d(
                    "AMapFragment",
                    "点击参与聚合的单个marker"
                )
                handleMarkerTap(marker)
                return true
            }

        })

        clusterManager.setOnClusterClickListener(object : ClusterManager.ClusterClickListener<MyClusterItem> {
            override fun onClusterClick(cluster: Cluster<MyClusterItem>): Boolean {
                FLog.d(
                    "AMapFragment",
                    "点击聚合族marker"
                )
                // With autoFit on, the camera animates over 400 ms to the bounds of all items in
                // the cluster, with 20 dp of padding.
                if (isAutoFit()) {
                    animateWith {
                        FLog.d(
                            "AMapFragment",
                            "聚合族marker散开"
                        )
                        val builder = LatLngBounds.Builder()
                        for (item in cluster.items) {
                            builder.include(
                                AMapLatLng(
                                    item.position.latitude,
                                    item.position.longitude
                                )
                            )
                        }
                        val bounds: LatLngBounds = builder.build()
                        map.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                DensityUtils.dp2px(context!!, 20)
                            ), 400, null
                        )
                    }
                }
                // The cluster is identified by its hashCode widened to Long and is reported with
                // its position and the ids of its items.
                MapEventReporter.notifyClusterClick(
                    mapParams.mapId,
                    cluster.hashCode().toLong(),
                    cluster.position,
                    cluster.items.map { it.model.id }
                )
                return true
            }

        })

        // A tap on a clustered item's info window is reported as a callout tap with that item's
        // model id.
        clusterManager.setOnClusterItemClickListener(object : ClusterManager.ClusterItemClickListener<MyClusterItem> {
            override fun onClusterItemClick(item: MyClusterItem) {
                FLog.d(
                    "AMapFragment",
                    "点击参与聚合的单个marker Info window"
                )
                MapEventReporter.notifyCalloutTap(
                    mapParams.mapId,
                    item.model.id
                )
            }

        })

        // A tap on a non-clustered marker's info window is reported as a callout tap with the id
        // read from the marker.
        clusterManager.setOnMarkerInfoWindowClickListener(object : ClusterManager.MarkerInfoWindowClickListener<Marker> {
            override fun onMarkerInfoWindowClick(marker: Marker) {
                FLog.d(
                    "AMapFragment",
                    "点击不参与聚合的marker Info window"
                )
                MapEventReporter.notifyCalloutTap(
                    mapParams.mapId,
                    MapUtils.getMarkerId(marker)
                )
            }
        })
    }
}
