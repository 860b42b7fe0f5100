/*
 * A Baidu Maps fragment that carries out the shared MapController contract: it builds the map
 * view, applies the settings in MapParams, and draws markers, polylines, polygons and circles. It
 * also forwards taps, region changes and location taps to MapEventReporter. create() must come
 * first, because it starts the SDK and stores the parameters that the lazy mapParams reads.
 * onCreateView then builds the view, and onViewCreated applies settings and registers listeners.
 * Zoom levels exchanged with callers sit one below Baidu's: inputs are clamped to 3..20 and raised
 * by one, and reported zooms are lowered by one. Overlay lists keep the live Baidu objects so that
 * a later set* call with clear can remove them.
 */
package com.syvonix.mop.plugins.maps.map.fragment2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.LogoPosition
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.SupportMapFragment
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.platform.comapi.map.MapTextureView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.host.findHostFromParent
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.map.model.CustomCalloutCoverParams
import com.syvonix.lib.applet.widget.OnDrawListenLayout
import com.syvonix.mop.plugins.maps.map.MapController
import com.syvonix.mop.plugins.maps.map.clustering.cluster.BaiduClusterManager
import com.syvonix.mop.plugins.maps.map.clustering.cluster.Cluster
import com.syvonix.mop.plugins.maps.map.clustering.cluster.ClusterManager
import com.syvonix.mop.plugins.maps.map.model.Circle
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.map.model.MapParams
import com.syvonix.mop.plugins.maps.map.model.MyClusterItem
import com.syvonix.mop.plugins.maps.map.model.Polygon
import com.syvonix.mop.plugins.maps.map.model.Polyline
import com.syvonix.mop.plugins.maps.map.event.MapEventReporter
import com.syvonix.mop.plugins.maps.map.marker.BaiduMarkerUpdater
import com.syvonix.mop.plugins.maps.map.util.ColorUtils
import com.syvonix.mop.plugins.maps.map.utils.InitializerUtils
import com.syvonix.mop.plugins.maps.map.util.MapUtils
import com.syvonix.mop.plugins.maps.util.display.DensityUtils
import com.syvonix.mop.plugins.maps.location.LocationUtils

import java.util.Locale

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

/**
 * Subclasses SupportMapFragment, so the map view and baiduMap come from the superclass;
 * onCreateView swaps in its own TextureMapView so that those members use the configured instance.
 */
class BaiduMapFragment : SupportMapFragment(), MapController {

    /**
     * The fragment needs arguments holding a MapParams under EXTRA_INIT_PARAMS, as create() stores
     * them; without them the first access throws.
     */
    override val mapParams: MapParams by lazy { arguments!!.getParcelable<MapParams>(EXTRA_INIT_PARAMS)!! }
    /**
     * Needs the fragment to be attached, because activity is force-unwrapped on first access.
     */
    override val mapContext: BaiduMapContext by lazy {
        BaiduMapContext(activity!!, mapParams.mapId, this, null, null)
    }
    /**
     * Holds only markers added one by one through addMarker; clustered markers live in the cluster
     * manager's own collection.
     */
    override val markers: MutableList<Marker> by lazy { mutableListOf<Marker>() }
    override val polylines: MutableList<com.baidu.mapapi.map.Polyline> by lazy { mutableListOf<com.baidu.mapapi.map.Polyline>() }
    override val circles: MutableList<com.baidu.mapapi.map.Circle> by lazy { mutableListOf<com.baidu.mapapi.map.Circle>() }
    override val polygons: MutableList<com.baidu.mapapi.map.Polygon> by lazy { mutableListOf<com.baidu.mapapi.map.Polygon>() }
    /**
     * The Lazy is kept apart from the delegate so release() can test isInitialized() without
     * creating a Handler just to clear it.
     */
    private val handlerLazy = lazy { Handler() }
    override val handler: Handler by handlerLazy

    private var host: Host? = null
    /**
     * lateinit: initClusterManager or setClusterManager must run before setMarkers with clear,
     * before a map status change finishes, and before updateCallouts, or those calls throw.
     */
    private lateinit var clusterManager: ClusterManager<MyClusterItem, Marker, MarkerOptions>
    private var locationClient: LocationClient? = null
    /**
     * Updated by each location fix and cleared when tracking stops; the my-location tap event
     * reports this value.
     */
    private var lastLocation: LatLng? = null
    private var calloutCoverParams: List<CustomCalloutCoverParams>? = null

    private var mapLoaded: Boolean = false
    /**
     * Camera moves that are still pending; the map-loaded callback replays them once and then sets
     * this back to null.
     */
    private var overlays: List<MapController.OverlayItem>? = null
    private var syncInterval: Long = 0L
    private var ready: Boolean = false
    /**
     * Checked by the cluster click handler, which only zooms to a cluster while this is true; the
     * tap is reported either way.
     */
    private var interactive: Boolean = true

    companion object {

        private const val TAG = "BaiduMapFragment"

        private const val EXTRA_INIT_PARAMS = "params"

        /**
         * Prepares the SDK and builds a fragment whose arguments hold the params, plus the
         * optional Surface when one is given.
         */
        fun create(context: Context, params: MapParams, surface: Surface?): BaiduMapFragment {

            // The privacy consent flags must be passed to the SDKs before
            // SDKInitializer.initialize, which is why they are set first.
            val agreePrivacy = InitializerUtils.isAgreeMapPrivacy(context)
            val locationPrivacy = InitializerUtils.isAgreeLocationPrivacy(context)
            // Each SDK call is wrapped on its own, so a failure in one still lets the following
            // calls and the fragment creation go ahead.
            try {
                SDKInitializer.setAgreePrivacy(context.applicationContext, agreePrivacy)
            } catch (e: Throwable) {
            }
            try {
                LocationClient.setAgreePrivacy(locationPrivacy)
            } catch (e: Throwable) {
            }
            try {
                SDKInitializer.initialize(context.applicationContext)
                // The coordinate type string must match a CoordType constant name; if it does not,
                // valueOf throws and the exception is swallowed here.
                SDKInitializer.setCoordType(CoordType.valueOf(InitializerUtils.getCoordType(context)))
            } catch (e: Throwable) {
            }
            return BaiduMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_INIT_PARAMS, params)
                    // Only stored when present; onCreateView reads the "surface" key to choose
                    // between direct display and off-screen rendering.
                    surface?.run { putParcelable("surface", this) }
                }
            }
        }
    }

    /**
     * Creates a LocationClient that reports about every 2000 ms in high-accuracy mode and pushes
     * each usable fix into the map's my-location layer.
     */
    private fun startLocation() {
        try {
            locationClient = LocationClient(context)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "$e")
        }
        // Returns quietly when the client could not be built, for example when the location
        // library is missing at runtime.
        val client = locationClient ?: return
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onLocDiagnosticMessage(locationType: Int, p1: Int, p2: String?) {
                if (locationType != BDLocation.TypeNetWorkLocation) {
                    FLog.d(
                        TAG,
                        "located, baidu locType:$locationType diagnosticType:$p1 diagnosticMessage:$p2"
                    )
                }
            }

            override fun onReceiveLocation(location: BDLocation?) {
                val locationType = location?.locType
                // Only GPS, offline and network fixes count as usable; any other type, or a null
                // location, is only logged and leaves lastLocation unchanged.
                if (locationType == BDLocation.TypeGpsLocation ||
                    locationType == BDLocation.TypeOffLineLocation ||
                    locationType == BDLocation.TypeNetWorkLocation
                ) {
                    // The null check is already covered by the type test, since a null location
                    // yields a null locType and fails every comparison.
                    lastLocation = LatLng(location!!.latitude, location.longitude)
                    val locationData = MyLocationData.Builder()
                        .accuracy(location.radius)
                        .direction(location.direction)
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                        .build()
                    baiduMap.setMyLocationData(locationData)
                } else {
                    FLog.d(TAG, "located failure! baidu locType:$locationType")
                }
            }
        })
        val option = LocationClientOption().apply {
            setOpenGps(true)
            // The location client takes the same coordinate type as the map SDK, but in lower
            // case.
            setCoorType(InitializerUtils.getCoordType(context).toLowerCase(Locale.getDefault()))
            setScanSpan(2000)
            setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            setNeedDeviceDirect(true)
        }
        client.setLocOption(option)
        client.start()
    }

    override fun setShowLocation(enable: Boolean) {
        super.setShowLocation(enable)
    }

    override fun setCalloutCoverParams(list: List<CustomCalloutCoverParams>?) {
        this.calloutCoverParams = list
    }

    override fun addMarkers(list: List<com.syvonix.mop.plugins.maps.map.model.Marker?>) {
        super.addMarkers(list)
    }

    override fun removeMarkers(markers: List<com.syvonix.mop.plugins.maps.map.model.Marker?>) {
        super.removeMarkers(markers)
    }

    override fun setScrollGesturesEnabled(enable: Boolean) {
        // Like the other setters here, this only calls the SDK when the value actually changes.
        if (baiduMap.uiSettings.isScrollGesturesEnabled != enable) {
            baiduMap.uiSettings.setScrollGesturesEnabled(enable)
        }
    }

    /**
     * Resolves the host lazily by walking up from the view and caches it; returns null before the
     * view exists.
     */
    override fun getHost(): Host? {
        return host ?: getView()?.findHostFromParent()?.let {
            setHost(it)
            it
        }
    }

    override fun isReady(): Boolean {
        return ready
    }

    override fun getClusterManager(): ClusterManager<MyClusterItem, Marker, MarkerOptions> {
        return clusterManager
    }

    override fun setReady(ready: Boolean) {
        this.ready = ready
    }

    override fun setGestureEnabled(enabled: Boolean) {
        super.setGestureEnabled(enabled)
    }

    override fun setSatelliteMode(enable: Boolean) {
        // Switches only between the satellite and normal map types.
        val type = if (enable) BaiduMap.MAP_TYPE_SATELLITE else BaiduMap.MAP_TYPE_NORMAL
        if (baiduMap.mapType != type) {
            baiduMap.setMapType(type)
        }
    }

    override fun setTrafficLayer(enable: Boolean) {
        if (baiduMap.isTrafficEnabled != enable) {
            baiduMap.isTrafficEnabled = enable
        }
    }

    override fun setRotateGesturesEnabled(enable: Boolean) {
        if (baiduMap.uiSettings.isRotateGesturesEnabled != enable) {
            baiduMap.uiSettings.setRotateGesturesEnabled(enable)
        }
    }

    override fun getCalloutCoverParams(): List<CustomCalloutCoverParams>? {
        return calloutCoverParams
    }

    /**
     * Builds the map view from params and installs it in the superclass. When a Surface was passed
     * in, it also redirects GL rendering to that Surface and hides the view behind a layout that
     * does not take touches.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mapOptions = createMapOptions(mapParams)
        val mapView = TextureMapView(context, mapOptions)
        // The superclass keeps its TextureMapView in a private field; the first field of that type
        // is found by reflection and given this instance. If no such field exists, nothing is
        // replaced.
        val field = javaClass.superclass!!.declaredFields.find {
            it.type == TextureMapView::class.java
        }
        field?.run {
            isAccessible = true
            set(this@BaiduMapFragment, mapView)
            isAccessible = false
        }

        // Values under setting take precedence over the top-level ones, the same rule used in
        // createMapOptions and applyMapSettings.
        val rotate = mapParams.setting?.rotate ?: mapParams.rotate
        val skew = mapParams.setting?.skew ?: mapParams.skew

        val rotateMap = MapUtils.convertRotate(rotate ?: 0f)

        val overlook = skew ?: 0f
        // Target, zoom, rotation and overlook are set as one status; a missing latitude or
        // longitude throws. Zoom defaults to 16 and is raised by one, so a scale of 16 becomes
        // Baidu zoom 17, and the skew is negated to become overlook.
        val status = MapStatus.Builder()
            .target(
                com.baidu.mapapi.model.LatLng(
                    mapParams.latitude!!,
                    mapParams.longitude!!
                )
            )
            .zoom((mapParams.scale ?: 16f) + 1)
            .rotate(rotateMap)
            .overlook(-overlook)
            .build()
        mapView.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status))


        // With a Surface the map draws off screen into it; otherwise the plain map view is
        // returned at the end.
        val surface = arguments!!.getParcelable<Surface>("surface")
        if (surface != null) {
            // This window-surface factory ignores the native window argument it is given and
            // creates the EGL surface on the supplied Surface instead.
            val factory = object : GLSurfaceView.EGLWindowSurfaceFactory {
                override fun destroySurface(
                    egl: EGL10?,
                    display: EGLDisplay?,
                    surface: EGLSurface?
                ) {
                    egl?.eglDestroySurface(display, surface)
                }

                override fun createWindowSurface(
                    egl: EGL10,
                    display: EGLDisplay?,
                    config: EGLConfig?,
                    p3: Any?
                ): EGLSurface? {
                    // If the Surface is no longer valid, EGL throws IllegalArgumentException;
                    // returning null hands that failure to the GL thread instead of crashing here.
                    return try {
                        egl.eglCreateWindowSurface(display, config, surface, null)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }
            }
            // Each MapTextureView child gets the factory through reflection on the first
            // EGLWindowSurfaceFactory field of its superclass; children of other types are
            // skipped.
            val count: Int = mapView.childCount
            for (i in 0 until count) {
                val glSurfaceView = mapView.getChildAt(i) as? MapTextureView ?: continue
                val mapViewField =
                    glSurfaceView.javaClass.superclass!!.declaredFields.find {
                        it.type == GLSurfaceView.EGLWindowSurfaceFactory::class.java
                    }
                mapViewField?.run {
                    isAccessible = true
                    set(glSurfaceView, factory)
                    isAccessible = false
                }
            }

            // The map view is transparent and has alpha 0 inside this layout, so only the Surface
            // shows the output.
            return object: OnDrawListenLayout(requireContext()) {
                init {
                    mapView.setBackgroundColor(Color.TRANSPARENT)
                    mapView.alpha = 0f
                    addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                /**
                 * Returning false passes every touch on without delivering it to the map, so this
                 * layout never reacts to gestures itself.
                 */
                override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
                    return false
                }
            }
        } else {
            return mapView
        }
    }

    /**
     * Clears handler callbacks and the cluster manager after the superclass has torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Stops location updates and disables the my-location layer together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setLocationTracking(false)
    }

    /**
     * Runs after the view exists, because both calls use mapView and baiduMap.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setLogoPosition()
        applyMapSettings()
    }

    fun setMapLoaded(mapLoaded: Boolean) {
        this.mapLoaded = mapLoaded
    }

    override fun isMapLoaded(): Boolean {
        return mapLoaded
    }

    /**
     * Each guard avoids creating a lazy Handler or reading an unset lateinit field just to clean
     * it up.
     */
    override fun release() {
        if (handlerLazy.isInitialized()) {
            handler.removeCallbacksAndMessages(null)
        }
        if (::clusterManager.isInitialized) {
            clusterManager.destroy()
        }
        super.release()
    }

    fun getLastLocation(): LatLng? {
        return lastLocation
    }

    fun isInteractive(): Boolean {
        return interactive
    }

    /**
     * Applies the initial params to baiduMap: zoom limits, layers, gesture flags, initial overlays
     * and event listeners. Overlays are passed with clear set, so any existing ones are replaced.
     */
    override fun applyMapSettings() {
        super.applyMapSettings()
        baiduMap.let { map ->
            var minZoom = mapParams.minScale ?: 3f
            // Both limits are clamped to 3..20 before the +1 offset; for example, a minScale of 1
            // becomes 3 and then 4, and a maxScale of 25 becomes 20 and then 21.
            minZoom = if (minZoom < 3f) 3f else minZoom
            minZoom = if (minZoom > 20f) 20f else minZoom
            var maxZoom = mapParams.maxScale ?: 20f
            maxZoom = if (maxZoom < 3f) 3f else maxZoom
            maxZoom = if (maxZoom > 20f) 20f else maxZoom
            map.setMaxAndMinZoomLevel(maxZoom + 1, minZoom + 1)
            map.isTrafficEnabled = mapParams.setting?.enableTraffic ?: mapParams.enableTraffic ?: false
            map.isBuildingsEnabled = mapParams.enable3D ?: false

            val enableZoom = mapParams.setting?.enableZoom ?: mapParams.enableZoom ?: true
            setZoomEnabled(enableZoom)

            val showLocation = mapParams.setting?.showLocation ?: mapParams.showLocation ?: false
            setShowLocation(showLocation)

            // Each overlay kind is drawn only when its list is present. The markers call needs the
            // cluster manager to be initialized, because clear is true.
            mapParams.let {
                if (it.circles != null) {
                    setCircles(it.circles!!, true)
                }

                if (it.polygons != null) {
                    setPolygons(it.polygons!!, true)
                }

                if (it.polyline != null) {
                    setPolylines(it.polyline!!, true)
                }

                if (it.markers != null) {
                    setMarkers(it.markers!!, true)
                }
            }

            // POIs are hidden only when enablePoi is explicitly false; null leaves the SDK
            // default.
            if (mapParams.enablePoi == false) {
                map.showMapPoi(false)
            }

            // Work that needs a loaded map is deferred to here: the compass, fitting the include
            // points, and replaying pending camera moves.
            map.setOnMapLoadedCallback {
                setMapLoaded(true)

                val showCompass = mapParams.setting?.showCompass ?: mapParams.showCompass ?: false
                map.uiSettings.isCompassEnabled = showCompass


                mapParams.includePoints?.let {
                    mapContext.includePoints(it)
                }

                // Each pending overlay item moves the camera and then fits its own include points,
                // in list order, so the last item wins.
                this.overlays?.forEach {
                    moveCamera(
                        it.longitude,
                        it.latitude,
                        it.scale,
                        it.rotate,
                        it.skew
                    )
                    it.includePoints?.let { reg ->
                        mapContext.includePoints(reg)
                    }
                }
                this.overlays = null

                MapEventReporter.reportMapLoaded(mapParams.mapId)
            }

            map.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
                override fun onMapPoiClick(mapPoi: MapPoi) {
                    val position = mapPoi.position
                    MapEventReporter.reportPoiTap(mapParams.mapId, mapPoi.name, position.longitude, position.latitude)
                }

                override fun onMapClick(point: com.baidu.mapapi.model.LatLng) {
                    MapEventReporter.reportMapTap(mapParams.mapId, point.longitude, point.latitude)
                }
            })

            map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
                // This overload receives the change reason; only gestures are labelled "gesture",
                // and anything else counts as "update".
                override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {
                    MapEventReporter.reportRegionChange(
                        mapParams.mapId,
                        true,
                        if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) "gesture" else "update"
                    )
                }

                // Converts the final status back to caller units: rotation through convertRotate,
                // skew as the negated overlook, and zoom minus one (Baidu zoom 17 is reported as
                // 16). It also reports the visible bounds.
                override fun onMapStatusChangeFinish(status: MapStatus) {
                    val rotate = MapUtils.convertRotate(status.rotate)
                    val skew = -status.overlook
                    val scale = status.zoom - 1
                    val center = status.target
                    val bound = status.bound
                    val southwest = bound.southwest
                    val northeast = bound.northeast
                    MapEventReporter.reportRegionChange(
                        mapParams.mapId,
                        false,
                        null,
                        rotate,
                        skew,
                        scale,
                        center.longitude,
                        center.latitude,
                        southwest.longitude,
                        southwest.latitude,
                        northeast.longitude,
                        northeast.latitude
                    )
                    // Lets the cluster manager recompute clusters for the new camera position each
                    // time movement ends.
                    clusterManager.onCameraIdle()
                }

                override fun onMapStatusChangeStart(status: MapStatus) {
                }

                override fun onMapStatusChange(status: MapStatus) {
                }
            })
            map.setOnMyLocationClickListener {
                lastLocation?.let {
                    MapEventReporter.reportLocationTap(
                        mapParams.mapId,
                        it.longitude,
                        it.latitude
                    )
                }
                // Returning true consumes the tap, even when lastLocation is null and nothing was
                // reported.
                true
            }
        }
    }

    override fun setLayerVisible(visible: Boolean, zIndex: Int) {
        super.setLayerVisible(visible, zIndex)
    }

    /**
     * Turns params into construction options; zoom controls are always off, and each flag defaults
     * as shown when both sources are null.
     */
    fun createMapOptions(params: MapParams): BaiduMapOptions {
        return BaiduMapOptions().apply {
            overlookingGesturesEnabled(params.setting?.enableOverlooking ?: params.enableOverlooking ?: false)
                .zoomGesturesEnabled(params.setting?.enableZoom ?: params.enableZoom ?: true)
                .zoomControlsEnabled(false)
                .scrollGesturesEnabled(params.setting?.enableScroll ?: params.enableScroll ?: true)
                .rotateGesturesEnabled(params.setting?.enableRotate ?: params.enableRotate ?: false)
                .scaleControlEnabled(params.setting?.showScale ?: params.showScale ?: false)
                .mapType(
                    if (params.setting?.enableSatellite ?: params.enableSatellite ?: false) BaiduMap.MAP_TYPE_SATELLITE else
                        BaiduMap.MAP_TYPE_NORMAL
                )
        }
    }

    override fun setOverlookingEnabled(enable: Boolean) {
        if (baiduMap.uiSettings.isOverlookingGesturesEnabled != enable) {
            baiduMap.uiSettings.setOverlookingGesturesEnabled(enable)
        }
    }

    override fun getSyncInterval(): Long {
        return syncInterval
    }

    override fun reloadOverlays() {
        super.reloadOverlays()
    }

    override fun setCompassEnabled(enable: Boolean) {
        if (baiduMap.uiSettings.isCompassEnabled != enable) {
            baiduMap.uiSettings.setCompassEnabled(enable)
        }
    }

    /**
     * Reapplying the current status right after toggling makes the map redraw, so the buildings
     * change shows at once.
     */
    override fun setBuildingsEnabled(enable: Boolean) {
        if (baiduMap.isBuildingsEnabled != enable) {
            baiduMap.setBuildingsEnabled(enable)
            baiduMap.mapStatus?.run {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(this))
            }
            // refresh
        }
    }

    override fun setInteractive(value: Boolean) {
        interactive = value
    }

    /**
     * True once the superclass exposes a BaiduMap; getRotate2 relies on this before reading the
     * status.
     */
    override fun isMapCreated(): Boolean {
        return baiduMap != null
    }

    /**
     * Double-tap and two-finger-tap zoom are always set to match, even when the gesture flag is
     * already equal.
     */
    override fun setZoomEnabled(enable: Boolean) {
        if (baiduMap.uiSettings.isZoomGesturesEnabled != enable) {
            baiduMap.uiSettings.setZoomGesturesEnabled(enable)
        }

        baiduMap.uiSettings.setDoubleClickZoomEnabled(enable)
        baiduMap.uiSettings.setTwoTouchClickZoomEnabled(enable)
    }

    override fun getOverlays(): List<MapController.OverlayItem>? {
        return overlays
    }

    override fun runWhenReady(absolute: Boolean, run: () -> Unit) {
        super.runWhenReady(absolute, run)
    }

    /**
     * Shows or hides the SDK's scale bar on the map view.
     */
    override fun setScaleControlVisible(visible: Boolean) {
        mapView.showScaleControl(visible)
    }

    override fun setPoiVisible(visible: Boolean) {
        baiduMap.showMapPoi(visible)
    }

    override fun removeMarker(marker: Any) {
        super.removeMarker(marker)
    }

    /**
     * Replaces or adds markers. With clear, all direct markers are removed, and the cluster
     * manager is emptied and reclustered, but only when it holds items.
     */
    override fun setMarkers(list: List<com.syvonix.mop.plugins.maps.map.model.Marker?>, clear: Boolean) {
        if (clear) {
            markers.forEach {
                it.hideInfoWindow()
                it.remove()
            }
            markers.clear()
            // clear cluster manager
            clusterManager.algorithm.items.let { items ->
                if (items.isNotEmpty()) {
                    clusterManager.clearItems()
                    clusterManager.cluster()
                }
            }
        }

        // Entries with joinCluster true go to the cluster path through addMarkers; all others,
        // including nulls, go to the direct path, where nulls are skipped.
        if (list.isNotEmpty()) {
            val (markers, clusterMarkers) = list.partition { it?.joinCluster != true }
            markers.forEach {
                it ?: return@forEach
                addMarker(it)
            }
            if (clusterMarkers.isNotEmpty()) {
                addMarkers(clusterMarkers)
            }
        }
    }

    /**
     * Polylines with fewer than two points are skipped inside addPolyline, so the list may shrink
     * compared to the input.
     */
    override fun setPolylines(list: List<Polyline>, clear: Boolean) {
        if (clear) {
            polylines.forEach { it.remove() }
            polylines.clear()
        }

        list.forEach {
            addPolyline(it)
        }
    }

    override fun setMapParams(params: MapParams) {
        super.setMapParams(params)
    }

    fun setHost(host: Host?) {
        this.host = host
    }

    fun setClusterManager(value: ClusterManager<MyClusterItem, Marker, MarkerOptions>) {
        clusterManager = value
    }

    fun setLastLocation(value: LatLng?) {
        lastLocation = value
    }

    override fun setOverlays(value: List<MapController.OverlayItem>?) {
        overlays = value
    }

    override fun setSyncInterval(value: Long) {
        syncInterval = value
    }

    /**
     * Creates the Baidu cluster manager and routes marker taps to the callout toggle; cluster taps
     * zoom to the cluster and are reported.
     */
    override fun initClusterManager() {
        clusterManager = BaiduClusterManager(this)
        // Taps on markers that take no part in clustering and on single clustered markers both
        // toggle the info window and are consumed.
        clusterManager.setOnMarkerClickListener(object : ClusterManager.MarkerClickListener<Marker> {
            override fun onMarkerClick(marker: Marker): Boolean {
                FLog.d(TAG, "点击不参与聚合的marker")
                updateInfoWindow(marker)
                return true
            }
        })
        clusterManager.setOnSingleMarkerClickListener(object : ClusterManager.SingleMarkerClickListener<Marker> {
            override fun onSingleMarkerClick(marker: Marker): Boolean {
                FLog.d(TAG, "点击参与聚合的单个marker")
                updateInfoWindow(marker)
                return true
            }
        })
        clusterManager.setOnClusterClickListener(object : ClusterManager.ClusterClickListener<MyClusterItem> {
            override fun onClusterClick(cluster: Cluster<MyClusterItem>): Boolean {
                FLog.d(TAG, "")
                // The camera fits the bounds of every item in the cluster with a 20 dp margin on
                // each side over 400 ms, queued through runWhenReady.
                if (isInteractive()) {
                    runWhenReady {
                        FLog.d(TAG, "")
                        val builder = LatLngBounds.Builder()
                        cluster.items.forEach { item ->
                            val latitude = item.position.latitude
                            val longitude = item.position.longitude
                            builder.include(
                                com.baidu.mapapi.model.LatLng(
                                    latitude,
                                    longitude
                                )
                            )
                        }
                        val bounds = builder.build()
                        val padding = DensityUtils.dp2px(context!!, 20)
                        baiduMap.animateMapStatus(
                            MapStatusUpdateFactory.newLatLngBounds(
                                bounds,
                                padding,
                                padding,
                                padding,
                                padding
                            ), 400
                        )
                    }
                }
                // The cluster id comes from the cluster's hashCode, together with its position and
                // the ids of its item models.
                MapEventReporter.reportClusterTap(
                    mapParams.mapId,
                    cluster.hashCode().toLong(),
                    cluster.position,
                    cluster.items.map { it.model.id })
                return true
            }
        })
    }

    /**
     * Toggles the callout of a tapped marker and reports the tap; markers without a model are
     * ignored entirely.
     */
    private fun updateInfoWindow(marker: Marker) {
        MapUtils.getMarkerModel(marker)?.let { model ->
            if (!MapUtils.hasCustomCalloutCover(model)) {
                val existInfoWindow = marker.infoWindow
                // a custom callout's display, when set, overrides the callout's
                val calloutAlwaysShow = model.customCallout?.display?.let { it == "ALWAYS" }
                    ?: (model.callout?.display == "ALWAYS")

                // An open window is closed unless it is set to always show. A closed one opens
                // only if there is a callout, a custom callout or a title. For example, an open
                // window with a custom callout display "BYCLICK" closes, even if callout.display
                // is "ALWAYS".
                if (existInfoWindow != null && !calloutAlwaysShow) {
                    marker.hideInfoWindow()
                } else if (existInfoWindow == null && (model.customCallout != null || model.callout != null || model.title != null)) {
                    BaiduMarkerUpdater.showInfoWindow(this, mapParams.mapId, model, marker)
                }
            }
            MapEventReporter.reportMarkerTap(this.mapParams.mapId, MapUtils.getMarkerId(marker))
        }
    }

    /**
     * Returns the map rotation in caller units, or 0 before the map exists.
     */
    override fun getRotate2(): Float {
        if (!isMapCreated()) {
            return 0F
        }
        return MapUtils.convertRotate(baiduMap.mapStatus.rotate)
    }

    /**
     * Refreshes callouts across direct markers and clustered markers. An open custom callout is
     * closed and reopened to rebuild it; markers with a cover are updated in place.
     */
    override fun updateCallouts(params: List<CustomCalloutCoverParams>) {
        super.updateCallouts(params)

        (markers + clusterManager.markerCollection.markers)
            .forEach { baiduMarker ->
                val marker = MapUtils.getMarkerModel(baiduMarker) ?: return@forEach
                if (!MapUtils.hasCustomCalloutCover(marker)) {
                    if (baiduMarker.infoWindow != null && marker.customCallout != null) {
                        baiduMarker.hideInfoWindow()
                        BaiduMarkerUpdater.showInfoWindow(this, mapParams.mapId, marker, baiduMarker)
                    }
                } else {
                    BaiduMarkerUpdater.updateCalloutCover(this, marker, baiduMarker)
                }
            }
    }

    /**
     * Only 0, 1 and 2 map to a logo position (left, center and right bottom); other values leave
     * the logo unchanged.
     */
    override fun setLogoPosition(position: Int) {
        when (position) {
            0 -> {
                mapView.setLogoPosition(LogoPosition.logoPostionleftBottom)
            }
            1 -> {
                mapView.setLogoPosition(LogoPosition.logoPostionCenterBottom)
            }
            2 -> {
                mapView.setLogoPosition(LogoPosition.logoPostionRightBottom)
            }
        }
    }

    /**
     * Clamps to 3..20 and adds one, then changes only the minimum and keeps the current maximum.
     * For example, min 2 becomes 4.
     */
    override fun setMinZoom(min: Float) {
        var zoom = min
        zoom = if (zoom < 3f) 3f else zoom
        zoom = if (zoom > 20f) 20f else zoom
        zoom += 1
        if (baiduMap.minZoomLevel != zoom) {
            baiduMap.setMaxAndMinZoomLevel(baiduMap.maxZoomLevel, zoom)
        }
    }

    /**
     * Needs a context; returns at once when the fragment is detached.
     */
    override fun setLocationTracking(enable: Boolean) {
        val context = context ?: return
        // Without the location SDK, enabling shows a toast and logs, while disabling does nothing.
        if (!LocationUtils.isLocationSdkAvailable()) {
            if (enable) {
                val msg = "显示当前定位点请先集成百度定位SDK！"
                Log.e(TAG, msg)
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            }
            return
        }
        if (enable) {
            baiduMap.isMyLocationEnabled = true
            // A default configuration without a custom icon is applied only when none exists, so
            // an icon set earlier through setLocationIcon is kept.
            if (baiduMap.locationConfiguration == null) {
                setLocationIcon(null)
            }
            startLocation()
        } else {
            // Stops the client and drops the last fix, so a later location tap reports nothing
            // until a new fix arrives.
            locationClient?.stop()
            locationClient = null
            lastLocation = null
            baiduMap?.isMyLocationEnabled = false
        }
    }

    /**
     * Sets the my-location style with direction enabled, the given icon scaled to 85% (or none
     * when null), and the accuracy circle fill color from resources.
     */
    fun setLocationIcon(bitmap: Bitmap?) {
        val iconBitmap = bitmap?.run {
            // For example, a 100×60 bitmap becomes 85×51, with each size truncated to an int.
            val sizeScale = 0.85F
            val scaledBitmap = Bitmap.createScaledBitmap(
                this,
                (this.width * sizeScale).toInt(),
                (this.height * sizeScale).toInt(),
                true
            )
            // The input bitmap is recycled, so the caller must not use it after this call.
            bitmap.recycle()
            scaledBitmap
        }
        baiduMap?.setMyLocationConfiguration(
            MyLocationConfiguration(
                null,
                true,
                iconBitmap?.run { BitmapDescriptorFactory.fromBitmap(this) },
                ContextCompat.getColor(
                    context!!,
                    com.syvonix.mop.plugins.maps.R.color.fin_mop_plugins_color_location_radius_fill
                ),
                0
            )
        )
    }

    /**
     * Moves the camera to any mix of position, zoom, rotation and skew; parameters left null are
     * not set in the new status.
     */
    override fun moveCamera(
        longitude: Double?,
        latitude: Double?,
        scale: Float?,
        rotate: Float?,
        skew: Float?
    ) {
        // Position counts as given when at least one of latitude and longitude is non-null; the
        // missing one is taken from the current target.
        val hasSync = !(latitude == null && longitude == null)
        val hasScale = scale != null
        val hasRotate = rotate != null
        val hasSkew = skew != null

        // A call with every value null does nothing.
        if (!hasSync && !hasScale && !hasRotate && !hasSkew) {
            return
        }

        val rotateFloat = rotate?.run {
            MapUtils.convertRotate(this)
        }

        // Zoom uses the same 3..20 clamp and +1 offset as elsewhere, so 2.5 becomes 4.
        val scaleFloat = scale?.run {
            var zoom = this
            zoom = if (zoom < 3f) 3f else zoom
            zoom = if (zoom > 20f) 20f else zoom
            zoom + 1
        }

        val skewFloat = skew?.run {
            -skew
        }

        if ((latitude == null && longitude != null) || (latitude != null && longitude == null)) {
            Log.e(
                TAG,
                "trySetSync latitude/longitude should not be null! latitude:$latitude longitude:$longitude"
            )
        }
        // only a position change is applied without animation
        val isAnimation = !(hasSync && !hasRotate && !hasScale && !hasSkew)
        runWhenReady(isAnimation) {
            val mapStatus = MapStatus.Builder().apply {
                if (hasSync) {
                    // The current target is read when the block runs, not when moveCamera was
                    // called.
                    val lat = latitude ?: baiduMap.mapStatus.target.latitude
                    val lng = longitude ?: baiduMap.mapStatus.target.longitude
                    target(com.baidu.mapapi.model.LatLng(lat, lng))
                }

                if (hasScale) {
                    zoom(scaleFloat!!)
                }

                if (hasSkew) {
                    overlook(skewFloat!!)
                }

                if (hasRotate) {
                    rotate(rotateFloat!!)
                }
            }.build()
            val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
            if (isAnimation) {
                baiduMap.animateMapStatus(mapStatusUpdate, 400)
            } else {
                baiduMap.setMapStatus(mapStatusUpdate)
            }
        }
    }

    /**
     * Hands the model to addMarkers, then builds the Baidu marker through BaiduMarkerUpdater and
     * tracks it in markers so a later clear can remove it.
     */
    private fun addMarker(o: com.syvonix.mop.plugins.maps.map.model.Marker): Marker {
        addMarkers(listOf(o))
        val marker = BaiduMarkerUpdater.createMarker(this, o)
        markers.add(marker)
        return marker
    }

    /** 画线
     *
     * @param o         折线数据，提供颜色与宽度
     * @param options   PolylineOptions对象
     * @param polyline  已添加到地图上的线，非空时同步刷新其纹理
     * @param arrowPath 箭头文件位置
     * @param icon      箭头图片bitmap
     * @param reBuild   是否在纹理中绘制箭头
     */
    fun drawPolyline(
        o: Polyline,
        options: PolylineOptions,
        polyline: com.baidu.mapapi.map.Polyline? = null,
        arrowPath: String? = null,
        icon: Bitmap? = null,
        reBuild: Boolean = true
    ) {
        // Builds one texture per point and sets them, with their indexes, on the options; when an
        // existing polyline is passed, it gets the same textures. Fewer than two points does
        // nothing.
        if (options.points.size < 2) {
            return
        }
        val list = mutableListOf<BitmapDescriptor>()
        val indexs = mutableListOf<Int>()
        options.points.forEachIndexed { index, point ->
            //设置线段颜色
            val view = FrameLayout(context)
            // The segment color comes from colorList at the point's index, or its last entry when
            // the list is shorter; for example, with 2 colors and 3 points, point 2 uses the
            // second color. Without a list, color is used, falling back to 0xFF333333.
            view.setBackgroundColor(
                ColorUtils.parseColor(
                    o.colorList?.run { if (size > index) this[index] else lastOrNull() } ?: o.color
                    ?: "", 0xFF333333
                )
            )
            //设置箭头
            val imageView = ImageView(context)
            // The arrow strip is 16 px wide when the line width is above 4 (default 3) and 8 px
            // otherwise, and it is 128 px tall.
            view.addView(
                imageView,
                if ((o.width
                        ?: 3f) > 4
                ) 16 else 8,
                128
            )
            if (reBuild) {
                imageView.setPadding(-1, 0, -1, 0)
                imageView.rotation = 180f
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                // The arrow source is chosen in this order: file path, then the given bitmap, then
                // the built-in footprint drawable.
                when {
                    //优先使用文件
                    arrowPath != null -> imageView.setImageBitmap(
                        BitmapDescriptorFactory.fromPath(arrowPath).bitmap
                    )
                    icon != null -> imageView.setImageBitmap(icon)
                    else -> imageView.setImageResource(com.syvonix.mop.plugins.maps.R.drawable.fin_mop_plugins_map_line_foot_print)
                }


            }
            list.add(BitmapDescriptorFactory.fromView(view))
            // Index i points at texture i, so each point maps one-to-one to its texture.
            indexs.add(index)
        }
        options.customTextureList(list)
        options.textureIndex(indexs)
        if (polyline != null) {
            polyline.setTextureList(list)
            polyline.setIndexs(indexs.toIntArray())
            // Assigning the points back to the polyline makes it redraw with the new textures.
            polyline.points = polyline.points //刷新线的状态
        }

    }

    /**
     * 画线
     */
    private fun addPolyline(o: Polyline?) {
        // Lines with a null point list or fewer than two points are skipped.
        if (o?.points == null || o.points!!.size < 2) {
            return
        }
        var line: com.baidu.mapapi.map.Polyline? = null
        // Negative widths are clamped to 0, and the default is 3 dp.
        val width = Math.max(o.width ?: 3f, 0f)
        val options = PolylineOptions()
            .points(o.points!!.map { com.baidu.mapapi.model.LatLng(it.latitude, it.longitude) })
            .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound) // 折线拐角样式
            .lineCapType(PolylineOptions.LineCapType.LineCapRound) // 折线两端线型
            .color(ColorUtils.parseColor(o.color, 0xFF333333))
            .width(DensityUtils.dp2px(context!!, width))
            .dottedLine(o.dottedLine)
            .zIndex(o.zIndex?.toInt() ?: 0)


        // Dotted lines and lines without arrows use per-segment colors only. Arrow lines draw
        // their textures from a network, local or default arrow image.
        if (o.dottedLine || !o.arrowLine) {
            o.colorList?.run {
                options.colorsValues(this.map { colorStr -> ColorUtils.parseColor(colorStr, 0xFF333333) })
            }
        } else {
            val path = o.arrowIconPath
            if (URLUtil.isNetworkUrl(path)) {
                //加载预览图
                drawPolyline(o, options, reBuild = false)
                // A preview without arrows is drawn first. When the download finishes, the
                // textures are rebuilt on the UI thread using line, which is captured as a var and
                // so holds the overlay added at the end.
                ImageLoader.get(context!!).load(path!!, object : BitmapCallback {
                    override fun onLoadSuccess(r: Bitmap) {
                        activity?.runOnUiThread {
                            drawPolyline(o, options, line, icon = r)
                        }
                    }

                    override fun onLoadFailure() {
                        activity?.runOnUiThread {
                            drawPolyline(o, options, line)
                        }
                    }
                })
            } else {
                // A non-empty local path is resolved through the host's app config. If it cannot
                // be resolved, the built-in arrow is used.
                val arrowPath = if (path != null && path.isNotEmpty()) {
                    getHost()?.appConfig?.run { this.getLocalFileAbsolutePath(context, path) }
                } else {
                    null
                }

                if (arrowPath != null && arrowPath.isNotEmpty()) {
                    drawPolyline(o, options, arrowPath = arrowPath)
                } else {
                    drawPolyline(o, options)
                }
            }
        }
        // The overlay is added after all texture setup, so the options already carry the first set
        // of textures.
        line = addAndAddToList(options)
    }

    /**
     * Adds the overlay and records it, so setPolylines with clear can remove it later.
     */
    private fun addAndAddToList(options: PolylineOptions): com.baidu.mapapi.map.Polyline {
        val line = baiduMap.addOverlay(options) as com.baidu.mapapi.map.Polyline
        polylines.add(line)
        return line
    }

    /**
     * Works like setMinZoom, but only the maximum changes; for example, max 25 becomes 21.
     */
    override fun setMaxZoom(max: Float) {
        var zoom = max
        zoom = if (zoom < 3f) 3f else zoom
        zoom = if (zoom > 20f) 20f else zoom
        zoom += 1
        if (baiduMap.maxZoomLevel != zoom) {
            baiduMap.setMaxAndMinZoomLevel(zoom, baiduMap.minZoomLevel)
        }
    }

    override fun setPolygons(list: List<Polygon>, clear: Boolean) {
        if (clear) {
            polygons.forEach { it.remove() }
            polygons.clear()
        }
        // Polygons need at least three points and are skipped otherwise. The stroke defaults to 3
        // dp in 0xFF333333, and the fill defaults to transparent.
        list.forEach { o ->
            if (o?.points != null && o.points!!.size >= 3) {
                val options = PolygonOptions()
                    .points(o.points!!.map { com.baidu.mapapi.model.LatLng(it.latitude, it.longitude) })
                    .stroke(
                        Stroke(
                            DensityUtils.dp2px(
                                context!!,
                                o.strokeWidth?.toFloat() ?: 3f
                            ), ColorUtils.parseColor(o.strokeColor, 0xFF333333)
                        )
                    )
                    .fillColor(ColorUtils.parseColor(o.fillColor, 0x00000000))
                    .zIndex(o.zIndex?.toInt() ?: 0)
                polygons.add(baiduMap.addOverlay(options) as com.baidu.mapapi.map.Polygon)
            }
        }
    }

    /**
     * Null entries are skipped; the radius is truncated to whole units.
     */
    override fun setCircles(list: List<Circle>, clear: Boolean) {
        if (clear) {
            circles.forEach { it.remove() }
            circles.clear()
        }
        list.forEach { o ->
            o ?: return@forEach

            // Negative stroke widths become 0, and the default is 3 dp.
            val width = Math.max(o.strokeWidth?.toFloat() ?: 3f, 0f)
            val strokeWidth = DensityUtils.dp2px(context!!, width)
            val strokeColor = ColorUtils.parseColor(o.color, 0xFF333333)
            val options = CircleOptions()
                .center(com.baidu.mapapi.model.LatLng(o.latitude, o.longitude))
                .fillColor(ColorUtils.parseColor(o.fillColor, 0x00000000))
                .radius(o.radius.toInt())
                .zIndex(o.zIndex?.toInt() ?: 0)
            // A zero width in pixels is drawn as a 1 px transparent stroke instead of width 0.
            if (strokeWidth == 0) {
                options.stroke(Stroke(1, Color.TRANSPARENT))
            } else {
                options.stroke(Stroke(strokeWidth, strokeColor))
            }
            circles.add(baiduMap.addOverlay(options) as com.baidu.mapapi.map.Circle)
        }
    }
}
