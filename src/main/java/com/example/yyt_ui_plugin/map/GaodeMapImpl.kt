/*
 * Implements the map interface on top of the AMap SDK: it creates a TextureMapView, hosts it in a
 * container the caller supplies, and forwards lifecycle calls to it. Location fixes, finished
 * camera moves and city picks are turned into asynchronous reverse geocoding, district and POI
 * searches, whose callbacks update the shared current latitude, longitude and city code and report
 * to the OnMapChangeListener. initMap must run before any method that touches aMap or context,
 * since both are lateinit and set only there. Member markers carry their id in the marker title,
 * which the click handler parses back into an int.
 */
package com.example.yyt_ui_plugin.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.dornezo.yyt_map_plugin.map.IMap
import com.dornezo.yyt_map_plugin.map.OnMapChangeListener
import com.dornezo.yyt_map_plugin.map.OnMarkerClickListener
import com.dornezo.yyt_map_plugin.map.PointItem
import com.example.yyt_ui_plugin.R
import com.example.yyt_ui_plugin.util.ImgLoader

class GaodeMapImpl : IMap {
    private lateinit var aMap: AMap
    private var mapView: TextureMapView? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapChangeListener: OnMapChangeListener? = null
    private lateinit var context: Context
    /**
     * Read only by onCameraChangeFinish; while false, camera moves produce no listener callback
     * and no geocoding.
     */
    private var listenMoving = false
    /**
     * While true, location fixes no longer recenter the map or trigger geocoding;
     * showLocationPoint sets it and startToLocation clears it.
     */
    private var showLocation = false
    /**
     * When true, the next toLocation reverse-geocode result skips the nearest-POI lookup, and that
     * same result resets it to false, so it suppresses exactly one lookup.
     */
    var locationForDistance = false

    /**
     * Defaults returned by the getters until a fix or toLocation overwrites them; toLocation
     * compares against these same literal coordinates to skip the nearest-POI lookup.
     */
    private var currentLatitude = 38.022734
    private var currentLongitude = 114.525996
    private var currentCityCode = "130100"
    /**
     * Shared by moveToLocation and moveToChooseCity so every programmatic camera jump lands at the
     * same zoom.
     */
    private val zoomLevel = 14f

    override fun initMap(context: Context, mapView: ViewGroup?) {
        this.context = context
        // The privacy calls run before TextureMapView is constructed, so the SDK sees consent
        // before any of its components exist.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        // 使用 TextureMapView 采用 TextureView，必须放在硬件加速的窗口中
        // MapView 为 GLSurfaceView 不能放置到包含TextureView/SurfaceView的容器中
        this@GaodeMapImpl.mapView = TextureMapView(context)
        aMap = this@GaodeMapImpl.mapView!!.map
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        // Pinch zoom scales around the screen center, so the camera target reported by
        // onCameraChangeFinish stays the point under the center.
        aMap.uiSettings.setGestureScaleByMapCenter(true)
        // Here mapView is the container parameter; if it is null the view is still created and
        // remains reachable through getView.
        mapView?.addView(this@GaodeMapImpl.mapView)
        // The title holds the memberId string written by the first addMarkerView overload; a
        // marker with no title, such as one added from a resource id, reports nothing. Returning
        // true consumes the click, so the SDK's default marker handling does not run.
        aMap.setOnMarkerClickListener {
            it?.title?.toInt()?.let { index ->
                markerClickListener?.onMarkerClick(index, 200)
            }
            true
        }
        // Each fix while showLocation is false stores the coordinates and calls toLocation with
        // isLocation true, which recenters the camera and starts reverse geocoding and the
        // city-code lookup.
        aMap.setOnMyLocationChangeListener { location ->
            if (!showLocation) {
                currentLatitude = location.latitude
                currentLongitude = location.longitude
                toLocation(currentLatitude, currentLongitude, true)
            }
        }
    }

    override fun listenMapMoving(isListen: Boolean) {
        listenMoving = isListen
    }

    override fun setOnMapChangeListener(
        onMapChangeListener: OnMapChangeListener?,
        moveAddress: TextView?
    ) {
        mapChangeListener = onMapChangeListener
        // Registering replaces any earlier camera listener; moveAddress is captured and later
        // receives the city name from getLocationDesc.
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            // Only finished moves are handled, and target is the point at the map center.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition == null) {
                    return
                }
                if (!listenMoving) {
                    return
                }
                val latitude = cameraPosition.target.latitude
                val longitude = cameraPosition.target.longitude
                onMapChangeListener?.onMapChangeFinish(latitude, longitude)
                getLocationDesc(latitude, longitude, moveAddress)
            }
        })
    }

    /**
     * Reverse-geocodes the point; when the result has a non-empty city it writes the city into
     * moveAddress, refreshes the city code with isLocation false and runs a keyword-less POI
     * search around the same point. Results other than code 1000, or without an address or city,
     * are dropped silently.
     */
    fun getLocationDesc(latitude: Double, longitude: Double, moveAddress: TextView?) {
        val latLonPoint = LatLonPoint(latitude, longitude)
        try {
            //解析result获取地址描述信息
            val geocoderSearch = GeocodeSearch(context)
            geocoderSearch.setOnGeocodeSearchListener(object :
                GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                    if (rCode != 1000 || regeocodeResult?.regeocodeAddress == null) {
                        return
                    }
                    val address = regeocodeResult.regeocodeAddress
                    if (!TextUtils.isEmpty(address.city)) {
                        moveAddress?.text = address.city
                        getCityCode(address.city,false)
                        getPoiSearch("", latitude, longitude)
                    }
                }

                override fun onGeocodeSearched(p0: GeocodeResult, p1: Int) {
                }
            })
            // Searches within 10 metres of the point, with the point given in the SDK's own AMAP
            // coordinate type.
            val query = RegeocodeQuery(latLonPoint, 10f, GeocodeSearch.AMAP)
            geocoderSearch.getFromLocationAsyn(query)
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the district by name with no sub-levels and takes the adcode of the first match.
     * onLocationSuccess fires even when no code is found, passing the stored coordinates, and
     * isLocation is passed through to it unchanged.
     */
    fun getCityCode(cityName: String,isLocation: Boolean) {
        val search = DistrictSearch(context)
        val query = DistrictSearchQuery()
        //按照地区名查询
        query.keywords = cityName
        //是否加载下级
        query.subDistrict = 0
        //将查询条件注入DistrictSearch对象
        search.query = query
        //搜索结果监听事件
        search.setOnDistrictSearchListener {
            var cityCode = it?.district?.firstOrNull()?.adcode
            if (!TextUtils.isEmpty(cityCode)) {
                // 省级编码（以0000结尾）换成该省省会的城市编码
                if (cityCode!!.endsWith("0000")){
                    val pengCode = cityCode.substring(0,2)
                    cityCode = "${pengCode}0100"
                }
                currentCityCode = cityCode
                mapChangeListener?.changeCityCode(cityCode)
            }
            mapChangeListener?.onLocationSuccess(currentLatitude,currentLongitude,isLocation)
        }
        search.searchDistrictAsyn() //执行查询，结果的处理在onDistrictSearched()方法中。
    }

    override fun moveToLocation(latitude: Double, longitude: Double) {
        // A latitude of 0.0 means no target: the my-location layer is switched on and only the
        // zoom changes, leaving the recentering to the next location fix. The longitude is not
        // checked.
        val update: CameraUpdate = if (latitude != 0.0) {
            CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoomLevel)
        } else {
            aMap.myLocationStyle = getMyLocationStyle()
            aMap.isMyLocationEnabled = true
            CameraUpdateFactory.zoomTo(zoomLevel)
        }
        aMap.animateCamera(update)
    }

    override fun startToLocation() {
        // Clearing the flag lets the next fixes recenter the map and run toLocation again.
        showLocation = false
        aMap.myLocationStyle = getMyLocationStyle()
        aMap.isMyLocationEnabled = true
    }

    override fun showLocationPoint() {
        showLocation = true
        val myLocationStyle =
            MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_current_location))
        myLocationStyle.myLocationType(0)
        aMap.myLocationStyle = myLocationStyle
        aMap.isMyLocationEnabled = true
    }

    /**
     * Moves the camera, then stores the new coordinates before the asynchronous geocode, so
     * getLatitude and getLongitude reflect the target at once. The geocode result then drives the
     * optional nearest-POI lookup and the city-code update.
     */
    override fun toLocation(latitude: Double, longitude: Double, isLocation: Boolean) {
        moveToLocation(latitude, longitude)
        currentLatitude = latitude
        currentLongitude = longitude
        val latLonPoint = LatLonPoint(latitude, longitude)
        val geocoderSearch = GeocodeSearch(context)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                if (rCode != 1000 || regeocodeResult?.regeocodeAddress == null) {
                    return
                }
                val address = regeocodeResult.regeocodeAddress
                // The nearest-POI lookup runs only for a location fix, only when not suppressed by
                // locationForDistance, and only away from the default coordinates.
                if (isLocation && !locationForDistance) {
                    if (latitude != 38.022734 && longitude != 114.525996){
                        getPoiInfo(address.city)
                    }
                }
                // The reset happens whatever isLocation is, so the flag covers a single geocode
                // result.
                locationForDistance = false
                getCityCode(regeocodeResult.regeocodeAddress.city,isLocation)
            }

            override fun onGeocodeSearched(p0: GeocodeResult, p1: Int) {
            }
        })
        val query = RegeocodeQuery(latLonPoint, 10f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
    }

    /**
     * Asks for one POI (page size 1, first page) of the listed categories within 20 metres of the
     * stored coordinates, restricted to cityName, and forwards it with an empty keyword.
     */
    override fun getPoiInfo(cityName: String) {
        val query = PoiSearch.Query(
            "",
            "体育休闲服务|地名地址信息|商务住宅|住宿服务|政府机构及社会团体|公司企业|购物服务|科教文化服务|医疗保健服务",
            cityName
        )
        val lp = LatLonPoint(currentLatitude, currentLongitude)
        query.pageSize = 1
        query.pageNum = 0
        val poiSearch = PoiSearch(context, query)
        // The third argument sorts the results by distance from the centre.
        poiSearch.bound = PoiSearch.SearchBound(lp, 20, true)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                if (result == null || result.pois == null) {
                    return
                }
                formatPoints(result, "")
            }

            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Searches around the given point with no city restriction, so only the bound limits the area.
     * With an empty keyword the radius is 3000 metres, with a keyword 50000. Only the first page
     * of up to 100 results is requested.
     */
    override fun getPoiSearch(keyWord: String, latitude: Double, longitude: Double) {
        val query = PoiSearch.Query(keyWord, "体育休闲服务|地名地址信息|商务住宅|住宿服务|政府机构及社会团体|公司企业|购物服务|科教文化服务|医疗保健服务", "")
        val searchCount = if (TextUtils.isEmpty(keyWord)) 3000 else 50000
        val lp = LatLonPoint(latitude, longitude)
        query.pageSize = 100
        query.pageNum = 0
        query.isDistanceSort = false
        val poiSearch = PoiSearch(context, query)
        poiSearch.bound = PoiSearch.SearchBound(lp, searchCount, true)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                if (result == null || result.pois == null) {
                    return
                }
                formatPoints(result,keyWord)
            }

            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Forward-geocodes the city name, scoped by cityCode, and animates to the first match. Stored
     * coordinates and city code are left unchanged, and failures or empty lists are ignored.
     */
    override fun moveToChooseCity(cityName: String,cityCode: String) {
        val query = GeocodeQuery(cityName, cityCode)
        val geocoderSearch = GeocodeSearch(context)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {

            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                if (rCode == 1000) {
                    if (result?.geocodeAddressList != null && result.geocodeAddressList.size > 0) {
                        val address: GeocodeAddress = result.geocodeAddressList[0]
                        val update = CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                address.latLonPoint.latitude,
                                address.latLonPoint.longitude
                            ), zoomLevel
                        )
                        aMap.animateCamera(update)
                    }
                }
            }
        })
        geocoderSearch.getFromLocationNameAsyn(query) // 异步查询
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

    override fun setOnMarkerListener(onMarkerClickListener: OnMarkerClickListener?) {
        markerClickListener = onMarkerClickListener
    }

    override fun clearMarkers() {
        // Passing true keeps the my-location overlay while removing the other markers.
        aMap.clear(true)
    }

    override fun addMarkerView(
        latitude: Double,
        longitude: Double,
        headerUrl: String?,
        memberId: Int
    ) {
        // A zero latitude or longitude means no position, so nothing is added. The title carries
        // memberId for the click handler.
        if (latitude != 0.0 && longitude != 0.0) {
            val latLng = LatLng(latitude, longitude)
            val markerOption = MarkerOptions()
            markerOption.position(latLng)
            markerOption.draggable(true) //设置Marker可拖动
            markerOption.title(memberId.toString())
            // When a URL is present the marker is added only after the image load succeeds or
            // fails, so it appears asynchronously.
            initMarkerView(headerUrl, markerOption,)
        }
    }

    /**
     * Adds a flat, fixed marker from a drawable resource; it gets no title, so clicks on it are
     * not reported. resId must not be null.
     */
    override fun addMarkerView(latitude: Double, longitude: Double, resId: Int?) {
        if (latitude != 0.0 && longitude != 0.0) {
            val latLng = LatLng(latitude, longitude)
            val markerOption = MarkerOptions()
            markerOption.position(latLng)
            markerOption.draggable(false) //设置Marker不可拖动
            val resBitMap = BitmapFactory.decodeResource(context.resources, resId!!)
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(resBitMap))
            markerOption.setFlat(true) //设置marker平贴地图效果
            aMap.addMarker(markerOption)
        }
    }

    /**
     * Inflates the marker layout and fills its header image; every path ends in exactly one
     * addMarkerBitmap call, so a failed load still adds a marker without the header image.
     */
    private fun initMarkerView(imgUrl: String?, markerOption: MarkerOptions) {
        val markerLayout = View.inflate(context, R.layout.view_map_marker, null)
        val header = markerLayout.findViewById<ImageView>(R.id.iv_header)
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgLoader.displayDrawable(
                context,
                imgUrl,
                object : ImgLoader.DrawableCallback {
                    override fun onLoadSuccess(drawable: Drawable) {
                        header.setImageDrawable(drawable)
                        addMarkerBitmap(markerLayout, markerOption)
                    }

                    override fun onLoadFailed() {
                        addMarkerBitmap(markerLayout, markerOption)
                    }
                },
            )
        } else {
            addMarkerBitmap(markerLayout, markerOption)
        }
    }

    /**
     * Snapshots the inflated layout into a bitmap and uses it as the marker icon.
     */
    private fun addMarkerBitmap(markerLayout: View, markerOption: MarkerOptions) {
        val bitmap: Bitmap = convertViewToBitmap(markerLayout)
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        markerOption.setFlat(true) //设置marker平贴地图效果
        aMap.addMarker(markerOption)
    }

    override fun calculateLineDistance(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Float {
        // Straight-line distance in metres between the two points, as computed by AMapUtils.
        return AMapUtils.calculateLineDistance(
            LatLng(startLatitude, startLongitude),
            LatLng(endLatitude, endLongitude)
        )
    }

    override fun setMapMax() {
        // Steps one zoom level in, without animation; setMapMin is the zoom-out counterpart.
        aMap.moveCamera(CameraUpdateFactory.zoomIn())
    }

    override fun setMapMin() {
        aMap.moveCamera(CameraUpdateFactory.zoomOut())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lifecycle calls forward to the TextureMapView; before initMap creates it they do
        // nothing.
        mapView?.onCreate(savedInstanceState)
    }

    override fun onResume() {
        mapView?.onResume()
    }

    override fun onPauseView() {
        mapView?.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView?.onSaveInstanceState(outState)
    }

    override fun getView(): View {
        // Throws if initMap has not been called yet.
        return mapView!!
    }

    private fun convertViewToBitmap(view: View): Bitmap {
        // Measuring with UNSPECIFIED lets the layout take its natural size, and layout at the
        // origin gives it bounds before the drawing cache is built.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap: Bitmap = view.drawingCache
        return bitmap
    }

    /**
     * Converts every POI into a PointItem, with the address built from area name, business area
     * and snippet. An empty list is still delivered to the listener along with the keyword that
     * produced it.
     */
    private fun formatPoints(poiResult: PoiResult, keywords: String) {
        val items = arrayListOf<PointItem>()
        if (poiResult.pois.isNotEmpty()) {
            poiResult.pois.forEach { item ->
                val pointItem = PointItem()
                pointItem.title = item.title
                pointItem.distance = item.distance
                pointItem.cityCode = item.cityCode
                pointItem.latitude = item.latLonPoint.latitude
                pointItem.longitude = item.latLonPoint.longitude
                pointItem.address = item.adName + item.businessArea + item.snippet
                items.add(pointItem)
            }
        }
        mapChangeListener?.onPoiSearched(items, keywords)
    }

    /**
     * Builds the style used by moveToLocation and startToLocation: LOCATE mode with the
     * current-location icon, and the location dot shown.
     */
    private fun getMyLocationStyle(): MyLocationStyle {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.mipmap.marker_current_location)
        )
        myLocationStyle.showMyLocation(true)
        return myLocationStyle
    }
}
