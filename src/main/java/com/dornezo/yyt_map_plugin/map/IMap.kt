/*
 * Defines the contract every map backend meets, so CustomMapView can drive it without touching the
 * map SDK directly. CustomMapView calls initMap with itself as the container, then onCreate, then
 * the two listener setters. The other methods are plain commands or queries. The lifecycle methods
 * mirror the host's lifecycle.
 */
package com.dornezo.yyt_map_plugin.map

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

// IMap 地图统一接口
interface IMap {

    fun getView(): View

    /**
     * The type allows viewGroup to be null, though CustomMapView always passes itself.
     */
    fun initMap(context: Context, viewGroup: ViewGroup?)

    fun listenMapMoving(isListen: Boolean) //地图移动

    fun getLatitude(): Double  //地图纬度

    fun getLongitude(): Double //地图经度

    fun getCityCode(): String? //城市code

    fun setOnMapChangeListener(listener: OnMapChangeListener?, textView: TextView?)

    fun moveToLocation(latitude: Double, longitude: Double)

    fun startToLocation()

    fun showLocationPoint()

    fun toLocation(latitude: Double, longitude: Double, isLocation: Boolean)

    fun getPoiSearch(keyWord: String, latitude: Double, longitude: Double)

    fun getPoiInfo(cityName: String)

    /**
     * Must return a non-null Float, because CustomMapView returns the value directly.
     */
    fun calculateLineDistance(
        latitude1: Double,
        longitude1: Double,
        latitude2: Double,
        longitude2: Double
    ): Float

    fun moveToChooseCity(cityName: String, cityCode: String)

    fun clearMarkers()

    fun addMarkerView(latitude: Double, longitude: Double, url: String?, index: Int)

    fun addMarkerView(latitude: Double, longitude: Double, resId: Int?)

    fun setMapMax()

    fun setMapMin()

    fun onCreate(savedInstanceState: Bundle?)

    fun onResume()

    fun onPauseView()

    fun onDestroy()

    fun onSaveInstanceState(outState: Bundle)

    fun setOnMarkerListener(listener: OnMarkerClickListener?)

}
