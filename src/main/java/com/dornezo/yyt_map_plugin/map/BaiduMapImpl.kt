/*
 * Wraps the Baidu map SDK behind IMap. It builds a TextureMapView, keeps a current point and a
 * city code, and reports results through an OnMapChangeListener. initMap must run first, because
 * it sets the context and the lateinit map that the other calls use, and the host passes lifecycle
 * events on to the view. Device fixes, toLocation and map drags all reverse-geocode a point and
 * reach getCityCode, which stores the derived code and reports a location. POI results go through
 * formatPoiList into PointItem lists, and markers carry their index in zIndex so a tap can be
 * reported back as that index.
 */
package com.dornezo.yyt_map_plugin.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.district.DistrictSearch
import com.baidu.mapapi.search.district.DistrictSearchOption
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.utils.DistanceUtil
import com.dornezo.yyt_map_plugin.R
import com.example.yyt_ui_plugin.util.ImgLoader

class BaiduMapImpl : IMap {


    /**
     * Set only by initMap, so any call that needs the context before initMap throws an
     * uninitialized-property error.
     */
    private lateinit var context: Context
    private var mapView: TextureMapView? = null
    /**
     * Assigned from the view's map inside initMap, and every camera, overlay and listener call
     * goes through it.
     */
    private lateinit var baiduMap: BaiduMap
    private var markerClickListener: OnMarkerClickListener? = null
    var mapChangeListener: OnMapChangeListener? = null
    var locationClient: LocationClient? = null
    /**
     * Every successful reverse geocode in toLocation sets it back to false, so one true value
     * suppresses the POI search only once.
     */
    var locationForDistance: Boolean = false // 为true时，下一次toLocation不搜索周边POI
    /**
     * startLocation writes it, with true from startToLocation and false from showLocationPoint,
     * and the location listener reads it to decide whether to animate the camera to the fix.
     */
    var moveToLocation: Boolean = false // 是否移动到当前位置

    /**
     * The point last passed to toLocation. getPoiInfo searches around it, getLatitude and
     * getLongitude return it, and getCityCode reports it, but a map drag does not change it.
     */
    var currentLatitude: Double = 38.022734
    var currentLongitude: Double = 114.525996
    /**
     * The last device fix, written by the location listener and read by addLocationMarker.
     */
    var locationLatitude: Double = 38.022734
    var locationLongitude: Double = 114.525996
    /**
     * Returned by getCityCode(), stamped onto every PointItem, and replaced each time
     * getCityCode(String, Boolean) runs.
     */
    private var currentCityCode = "130100"

    /**
     * Zoom for every camera move the class makes itself; setMapMax and setMapMin step relative to
     * the current zoom instead.
     */
    private val zoomLevel = 15f

    /**
     * When false, a finished drag reports nothing to the listener and starts no reverse geocode.
     */
    private var listenMoving = true


    init {
        this.listenMoving = true
    }

    override fun initMap(context: Context, viewGroup: ViewGroup?) {
        this.context = context
        // Privacy consent is given before initialize, and GCJ02 becomes the default coordinate
        // type that toLocation and the location listener switch back to after using BD09LL.
        SDKInitializer.setAgreePrivacy(context.applicationContext, true)
        SDKInitializer.setCoordType(CoordType.GCJ02)
        SDKInitializer.initialize(context.applicationContext)
        SDKInitializer.setAgreePrivacy(context.applicationContext, true)
        val mapOptions = BaiduMapOptions().apply {
            this.rotateGesturesEnabled(false)
            this.zoomControlsEnabled(false)
        }

        // The new view's map is captured here, so baiduMap exists only after this block runs.
        mapView = TextureMapView(context, mapOptions).also {
            baiduMap = it.map
            baiduMap.uiSettings.isOverlookingGesturesEnabled = false
            // 禁止手势旋转
            baiduMap.uiSettings.setRotateGesturesEnabled(false)
            // Reads back the zIndex that addMarkerView(url, index) gave the marker and reports it
            // as the marker's index. Returning true tells the SDK the tap is handled.
            baiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener{
                override fun onMarkerClick(marker: Marker?): Boolean {
                    val index = marker?.zIndex
                    markerClickListener?.onMarkerClick(index!!, 200)
                    return true
                }
            })

            // The same icon marks the device position and is used again by addLocationMarker.
            val baiduDefaultMarker =
                BitmapDescriptorFactory.fromResource(R.mipmap.marker_current_location)

            // 位置聚焦图标
            val mLocationConfiguration = MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, baiduDefaultMarker
            )
            baiduMap.setMyLocationConfiguration(mLocationConfiguration)
            baiduMap.isMyLocationEnabled = true
            // Added only when a container is given; otherwise the host takes the view from
            // getView.
            viewGroup?.addView(it)
        }
    }


    override fun listenMapMoving(isListen: Boolean) {
        this.listenMoving = isListen
    }

    /**
     * Stores the listener that getCityCode and formatPoiList report to, and installs the status
     * listener with tvLocation captured. A second call replaces both.
     */
    override fun setOnMapChangeListener(listener: OnMapChangeListener?, tvLocation: TextView?) {
        this.mapChangeListener = listener
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {}
            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {}
            override fun onMapStatusChange(status: MapStatus?) {}

            // Only the end of a move matters. The map's centre target is reported and then
            // reverse-geocoded to refresh the city text, city code and POI list.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                if (status != null) {
                    if (listenMoving) {
                        val latitude = status.target.latitude
                        val longitude = status.target.longitude
                        listener?.onMapChangeFinish(latitude, longitude)
                        getLocationDesc(latitude, longitude, tvLocation)
                    }
                }
            }
        })
    }


    /**
     * Makes a new GeoCoder for each call. The answer arrives asynchronously: the city name goes to
     * tvLocation, the adcode goes to getCityCode with isLocation false, and the POI list goes to
     * formatPoiList.
     */
    fun getLocationDesc(latitude: Double, longitude: Double, tvLocation: TextView?) {
        val mSearch = GeoCoder.newInstance()

        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {}
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // A failed or empty lookup returns quietly, so the text, city code and POI list
                // stay as they were.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return
                }

                val addressDetail = result.addressDetail
                val cityName = addressDetail.city
                val pinanName = addressDetail.province
                System.out.println("onGetReverseGeoCodeResult ========= cityName: $cityName")
                System.out.println("onGetReverseGeoCodeResult ========= province: $pinanName")
                // An empty city name skips both the text and the city-code update, but the POI
                // list below is still reported.
                if (!TextUtils.isEmpty(cityName)) {
                    tvLocation?.text = cityName
                    getCityCode(addressDetail.adcode.toString(), false)
                }
                if (result.poiList != null && !result.poiList.isEmpty()) {

                    // Passing the province makes every item take the address's province instead of
                    // each POI's own.
                    formatPoiList(result.poiList, pinanName)
                }
            }
        })


        val reverseGeoCodeOption = ReverseGeoCodeOption()
        val ptBaidu = LatLng(latitude, longitude)

        // pageSize limits the reverse-geocode POI list to at most 50 entries.
        reverseGeoCodeOption.location(ptBaidu).pageSize(50)
        mSearch.reverseGeoCode(reverseGeoCodeOption)
    }

    fun getCityCode(cityCode: String, isLocation: Boolean) {
        // Shadows the parameter so the mapped value can be reassigned.
        var cityCode = cityCode
        // Maps an administrative code to a city code. A code ending in "0000" keeps its first two
        // digits and gets "0100" appended, so "130000" becomes "130100". Any other code keeps its
        // first four digits and gets "00" appended, so "130102" becomes "130100". A shorter code,
        // such as 0 for a point in no area, is kept as it is.
        if (cityCode.endsWith("0000")) {
            cityCode = cityCode.substring(0, 2)
            cityCode = "$cityCode" + "0100"
        } else if (cityCode.length >= 4) {
            cityCode = cityCode.substring(0, 4)
            cityCode = "$cityCode" + "00"
        }

        // After the code is stored, the listener gets it first, then onLocationSuccess with
        // currentLatitude and currentLongitude, not the device fix, and with isLocation passed
        // through unchanged.
        this.currentCityCode = cityCode

        mapChangeListener?.changeCityCode(cityCode)
        mapChangeListener?.onLocationSuccess(currentLatitude, currentLongitude, isLocation)
    }

    /**
     * Only animates the camera to the point at zoomLevel. It does not change currentLatitude or
     * currentLongitude.
     */
    override fun moveToLocation(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)

        val map = MapStatus.Builder().target(latLng).zoom(zoomLevel).build()
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(map))
    }

    override fun startToLocation() {
        startLocation(true)
    }

    /**
     * The client is created once and reused. Later calls only replace its options and start it
     * again.
     */
    private fun startLocation(moveToLocation: Boolean) {
        LocationClient.setAgreePrivacy(true)

        this.moveToLocation = moveToLocation
        val locationOption = LocationClientOption()

        // Requests BD09LL coordinates every second, and the listener stops the client after the
        // first non-null fix, so each start normally yields one fix.
        locationOption.openGps = true //gps
        //设置返回经纬度坐标类型为百度经纬度坐标
        locationOption.coorType = "bd09ll"
        //设置发起定位请求的间隔，单位ms
        locationOption.scanSpan = 1000

        if (locationClient == null) {
            locationClient = LocationClient(context.applicationContext, locationOption)
        }
        locationClient?.locOption = locationOption
        //注册定位结果监听器
        locationClient?.registerLocationListener(locationListener)
        //开始定位
        locationClient?.start()
    }

    private val locationListener: BDAbstractLocationListener =
        object : BDAbstractLocationListener() {
            // Switches the SDK to BD09LL while it handles the fix and back to GCJ02 at the end, so
            // the camera move and the marker use the fix's own coordinate type.
            override fun onReceiveLocation(location: BDLocation?) {
                // 定位结果为百度坐标，所以需要将地图的坐标类型改为百度坐标
                SDKInitializer.setCoordType(CoordType.BD09LL)


                // On a null fix the listener still reports success, but with the last known
                // current coordinates. The client keeps running, until the map is destroyed,
                // because stop is not reached.
                if (location == null) {
                    mapChangeListener?.onLocationSuccess(
                        currentLatitude,
                        currentLongitude,
                        true
                    )
                    return
                }
                //成功拿到定位到坐标后移动到该点，然后停止定位
                val latLng = LatLng(location.latitude, location.longitude)


                // With moveToLocation false, as from showLocationPoint, the marker is placed and
                // the fix is reported, but the camera stays where it is.
                if (moveToLocation) {
                    val map = MapStatus.Builder().target(latLng).zoom(zoomLevel).build()
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(map))
                }
                // Stopping here keeps the one-second scan from delivering more fixes.
                locationClient?.stop()

                locationLatitude = location.latitude
                locationLongitude = location.longitude

                // Each fix adds a new marker. Older ones stay on the map until clearMarkers
                // removes all overlays.
                addLocationMarker()
                // Unlike getCityCode, this reports the device fix itself rather than the current
                // point.
                mapChangeListener?.onLocationSuccess(
                    locationLatitude,
                    locationLongitude,
                    true
                )

                // 完了之后改回默认地图坐标类型
                SDKInitializer.setCoordType(CoordType.GCJ02)
            }
        }

    /**
     * Places a flat, non-draggable icon at the stored fix. It has no zIndex, so it is not tied to
     * any index.
     */
    private fun addLocationMarker() {
        val latLng = LatLng(locationLatitude, locationLongitude)

        val markerOption = MarkerOptions()
            .position(latLng)
            .draggable(false)
        markerOption.icon(
            BitmapDescriptorFactory.fromResource(R.mipmap.marker_current_location)
        )
        markerOption.flat(true)
        baiduMap.addOverlay(markerOption)
    }

    /**
     * Locates the device and marks it without moving the camera.
     */
    override fun showLocationPoint() {
        startLocation(false)
    }

    /**
     * Sets the coordinate type, moves the camera, and stores the point as current. It then
     * reverse-geocodes the point, which in turn can trigger a nearby POI search and always ends in
     * getCityCode.
     */
    override fun toLocation(latitude: Double, longitude: Double, isLocation: Boolean) {
        // 定位得到的坐标用百度坐标，其它坐标用国测局坐标

        if (isLocation) {
            SDKInitializer.setCoordType(CoordType.BD09LL)
        } else {
            SDKInitializer.setCoordType(CoordType.GCJ02)
        }

        moveToLocation(latitude, longitude)

        currentLongitude = longitude
        currentLatitude = latitude

        val mSearch = GeoCoder.newInstance()
        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {}
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    val addressDetail = result.addressDetail

                    // Searches POIs only for a located point, when the flag is clear, and when
                    // both coordinates differ from the fields' initial values. Because the test
                    // uses &&, a point that matches either initial coordinate alone also skips the
                    // search.
                    if (isLocation && !locationForDistance && latitude != 38.022734 && longitude != 114.525996) {

                        val districtName = addressDetail.city
                        // getPoiInfo searches around currentLatitude and currentLongitude, which
                        // were just set to this point.
                        getPoiInfo(districtName)
                    }
                    locationForDistance = false

                    // Runs after any successful lookup, whether or not the POI search ran, so the
                    // listener always gets a city code and a location.
                    getCityCode(addressDetail.adcode.toString(), isLocation)
                    mSearch.destroy()
                }
            }
        })

        val latLng = LatLng(latitude, longitude)

        // Sets the same target and zoom at once, in addition to the animation that moveToLocation
        // started.
        val map = MapStatusUpdateFactory.newLatLngZoom(latLng, zoomLevel)
        baiduMap.setMapStatus(map)
        val reverseGeoCodeOption = ReverseGeoCodeOption()
        // Reverse-geocodes within 1000 m of the point.
        reverseGeoCodeOption.location(latLng).newVersion(0).radius(1000)
        mSearch.reverseGeoCode(reverseGeoCodeOption)
    }

    /**
     * Searches 5000 m around the current point, 50 per page with an empty keyword. Error-free
     * results go to formatPoiList with no province, so each item keeps its POI's own province.
     */
    override fun getPoiInfo(cityName: String) {
        val mSearch = PoiSearch.newInstance()

        mSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult?) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    formatPoiList(result.allPoi, null)
                }
            }

            override fun onGetPoiDetailResult(detailResult: PoiDetailSearchResult?) {}
            override fun onGetPoiDetailResult(detailResult: PoiDetailResult?) {}
            override fun onGetPoiIndoorResult(indoorResult: PoiIndoorResult?) {}
        })

        val poiNearbySearchOption = PoiNearbySearchOption()

        val latLng = LatLng(currentLatitude, currentLongitude)

        poiNearbySearchOption.location(latLng)
            .radius(5000)
            .pageCapacity(50)
            .keyword("")

        mSearch.searchNearby(poiNearbySearchOption)
    }

    /**
     * Results are accepted whenever allPoi is non-null, without checking the error code, and each
     * item keeps its POI's own province.
     */
    override fun getPoiSearch(keyWord: String, latitude: Double, longitude: Double) {
        val mSearch = PoiSearch.newInstance()
        mSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult?) {
                if (result != null && result.allPoi != null) {
                    System.out.println("onGetPoiResult ========= result: " + result.allPoi)
                    formatPoiList(result.allPoi, null)
                }
            }

            override fun onGetPoiDetailResult(detailResult: PoiDetailSearchResult?) {}

            override fun onGetPoiDetailResult(detailResult: PoiDetailResult?) {}

            override fun onGetPoiIndoorResult(indoorResult: PoiIndoorResult?) {}
        })


        var radius = 50000 // 50公里

        // A blank keyword narrows the search to 3000 m. Any keyword searches 50000 m, with up to
        // 100 results per page.
        if (TextUtils.isEmpty(keyWord)) {
            radius = 3000 // 3公里
        }

        val poiNearbySearchOption = PoiNearbySearchOption()

        val latLng = LatLng(latitude, longitude)

        poiNearbySearchOption.location(latLng)
            .radius(radius)
            .pageCapacity(100)
            .keyword(keyWord)


        mSearch.searchNearby(poiNearbySearchOption)

    }

    /**
     * Searches for the named district and animates the camera to the centre the SDK returns.
     */
    override fun moveToChooseCity(cityName: String, cityCode: String) {
        val mSearch = DistrictSearch.newInstance()
        mSearch.setOnDistrictSearchListener(OnGetDistricSearchResultListener { result ->
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                val latLng = result.centerPt

                // With no centre point, the camera stays where it is.
                if (latLng != null) {
                    val map = MapStatus.Builder().target(latLng).zoom(zoomLevel).build()
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(map))
                }

            }
        })
        var searchName = cityName
        // A name containing the two-character marker has the three-character marker removed. For
        // example, "A周边县" becomes "A", while a name that has the short marker without the third
        // character is left as it is.
        if (searchName.contains("周边")){
             searchName =  searchName.replace("周边县","")
        }
        // The same text is given as both the city and the district name.
        val districtSearchOption =
            DistrictSearchOption().cityName(searchName).districtName(searchName)
        mSearch.searchDistrict(districtSearchOption)
    }

    override fun getLatitude(): Double {
        return currentLatitude
    }

    override fun getLongitude(): Double {
        return currentLongitude
    }

    override fun getCityCode(): String {
        return currentCityCode
    }

    override fun setOnMarkerListener(listener: OnMarkerClickListener?) {
        this.markerClickListener = listener
    }

    /**
     * DistanceUtil gives the straight-line distance in metres as a Double, which is narrowed to
     * Float.
     */
    override fun calculateLineDistance(
        latitude1: Double, longitude1: Double,
        latitude2: Double, longitude2: Double,
    ): Float {
        return DistanceUtil.getDistance(
            LatLng(latitude1, longitude1),
            LatLng(latitude2, longitude2)
        ).toFloat()
    }

    /**
     * Zooms in one level from the current zoom, not to zoomLevel.
     */
    override fun setMapMax() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    override fun setMapMin() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    /**
     * The host must forward each lifecycle call, because the view does not observe the activity
     * itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mapView?.onCreate(context, savedInstanceState)
        System.out.println("BaiduMapImpl: onCreate")
    }

    override fun onResume() {
        mapView?.onResume()
        System.out.println("BaiduMapImpl: onResume")
    }

    override fun onPauseView() {
        mapView?.onPause()
        System.out.println("BaiduMapImpl: onPause")
    }

    /**
     * The location listener is unregistered and the client stopped before the view is destroyed,
     * so no later fix touches the map.
     */
    override fun onDestroy() {
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        mapView?.onDestroy()
        System.out.println("BaiduMapImpl: onDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
        System.out.println("BaiduMapImpl: onSaveInstanceState")
    }

    /**
     * Throws if initMap has not run, because mapView is still null.
     */
    override fun getView(): View {
        return mapView!!
    }

    /**
     * Removes every overlay, including the device-location markers.
     */
    override fun clearMarkers() {
        baiduMap.clear()
    }

    /**
     * A zero latitude or longitude is skipped, so (0.0, 116.4) adds nothing. The index becomes
     * both the title and the zIndex that the click handler reports.
     */
    override fun addMarkerView(latitude: Double, longitude: Double, url: String?, index: Int) {

        if (latitude == 0.0 || longitude == 0.0) {
            return
        }
        val latLng = LatLng(latitude, longitude)

        val markerOption = MarkerOptions()
            .position(latLng)
            .draggable(true)
            .title((index).toString())
            .zIndex(index)

        initMarkerView(url, markerOption)
    }

    /**
     * Places a flat, non-draggable icon from the given resource, with no zIndex or title.
     */
    override fun addMarkerView(latitude: Double, longitude: Double, resId: Int?) {
        if (latitude == 0.0 || longitude == 0.0) {
            return
        }
        val latLng = LatLng(latitude, longitude)

        val markerOption = MarkerOptions()
            .position(latLng)
            .draggable(false)
        markerOption.flat(true)
        markerOption.icon(
            BitmapDescriptorFactory.fromResource(resId as Int)
        )
        baiduMap.addOverlay(markerOption)
    }

    /**
     * With no URL the marker is added at once with the layout's default image. Otherwise it is
     * added only when the image load succeeds or fails, so it may appear later.
     */
    private fun initMarkerView(url: String?, markerOption: MarkerOptions) {

        val bitmapView = View.inflate(context, R.layout.view_map_marker, null)
        val ivHeader = bitmapView.findViewById<ImageView>(R.id.iv_header)

        if (TextUtils.isEmpty(url)) {
            addMarkerBitmap(bitmapView, markerOption)
        } else {
            // 加载头像后再把视图转成标记图标
            ImgLoader.displayDrawable(context, url, object : ImgLoader.DrawableCallback {
                override fun onLoadSuccess(drawable: Drawable) {
                    ivHeader.setImageDrawable(drawable)
                    addMarkerBitmap(bitmapView, markerOption)
                }

                override fun onLoadFailed() {
                    addMarkerBitmap(bitmapView, markerOption)
                }
            })
        }

    }

    /**
     * Rendering the view into a bitmap freezes its current look, so later changes to the view do
     * not reach the marker.
     */
    internal fun addMarkerBitmap(view: View, options: MarkerOptions) {
        options.icon(
            BitmapDescriptorFactory.fromBitmap(
                convertViewToBitmap(
                    view
                )
            )
        )
        options.flat(true)
        options.clickable(true)

        baiduMap.addOverlay(options)
    }

    /**
     * A detached view has no size, so it is measured with UNSPECIFIED to take its own natural size
     * and laid out at the origin before the drawing cache is read.
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        view.buildDrawingCache()
        return view.drawingCache
    }

    /**
     * 格式化POI数据
     */
    internal fun formatPoiList(poiInfoList: List<PoiInfo>?, province: String?) {
        // A null list reports nothing, while an empty list still reports an empty result to the
        // listener.
        if (poiInfoList == null) return

        val list = mutableListOf<PointItem>()

        if (!poiInfoList.isEmpty()) {
            for (poiInfo in poiInfoList) {

                val item = PointItem()
                item.title = poiInfo.name

                // A province passed in wins over each POI's own province, and a missing one
                // becomes an empty string.
                if (province != null) {
                    item.province = province
                } else if (poiInfo.province != null) {
                    item.province = poiInfo.province
                } else {
                    item.province = ""
                }
                item.distance = poiInfo.distance
                // Every item takes the city code stored at the moment the result arrives, not a
                // code from the POI.
                item.cityCode = currentCityCode
                item.latitude = poiInfo.location.latitude
                item.longitude = poiInfo.location.longitude
                item.address = poiInfo.address
                item.cityName = poiInfo.city ?: ""

                list.add(item)
            }
        }

        // The second argument is always an empty string.
        mapChangeListener?.onPoiSearched(list, "")
    }
}
