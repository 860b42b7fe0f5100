/*
 * Wraps one of two map implementations behind the IMap interface inside a FrameLayout and forwards
 * each call to it. initView must run first: it picks the implementation from the channel number,
 * passes it this view, runs its onCreate and registers the listeners. Before that, or when the
 * channel matches neither constant, iMap is null, so the forwarding methods do nothing and the
 * getters return null. The host passes its lifecycle events in through onResume, onPauseView,
 * onSaveInstanceState and onDestroy.
 */
package com.example.yyt_ui_plugin.map

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.dornezo.yyt_map_plugin.map.BaiduMapImpl
import com.dornezo.yyt_map_plugin.map.IMap
import com.dornezo.yyt_map_plugin.map.OnMapChangeListener
import com.dornezo.yyt_map_plugin.map.OnMarkerClickListener

class CustomMapView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(context, attrs, defStyleAttr)

    /**
     * Set only by initView; the other methods reach the map through it with a safe call.
     */
    private var iMap: IMap? = null
    private var mapChannel = MapChannel.GDChannel


    fun initView(
        savedInstanceState: Bundle?, channel: Int, listener: OnMapChangeListener?,
        markerListener: OnMarkerClickListener?, textView: TextView?
    ) {
        // A value other than GDChannel (1) or BDChannel (2) matches neither check below, so iMap
        // keeps whatever it held before, null on a first call.
        mapChannel = channel;

        if (mapChannel == MapChannel.GDChannel) {
            iMap = GaodeMapImpl();
        }
        if (mapChannel == MapChannel.BDChannel) {
            iMap = BaiduMapImpl();
        }
        // Runs before onCreate and the listener setters, because the implementation receives its
        // context and this view here.
        iMap?.initMap(context, this)

        // initView already forwards savedInstanceState here, so a host using initView does not
        // need the separate onCreate method below.
        iMap?.onCreate(savedInstanceState)
        iMap?.setOnMapChangeListener(listener, textView)
        iMap?.setOnMarkerListener(markerListener)

    }

    fun listenMoving(isListen: Boolean) {
        iMap?.listenMapMoving(isListen)
    }

    fun getLatitude(): Double? {
        return iMap?.getLatitude()
    }

    fun getLongitude(): Double? {
        return iMap?.getLongitude()
    }

    fun getCityCode(): String? {
        return iMap?.getCityCode()
    }

    fun setOnMapChangeListener(listener: OnMapChangeListener, textView: TextView?) {
        iMap?.setOnMapChangeListener(listener, textView)
    }


    fun toLocation(latitude: Double, longitude: Double) {
        iMap?.moveToLocation(latitude, longitude)
    }

    fun startToLocation() {
        iMap?.startToLocation()
    }

    fun showLocationPoint() {
        iMap?.showLocationPoint()
    }

    fun toLocation(latitude: Double, longitude: Double, isLocation: Boolean) {
        iMap?.toLocation(latitude, longitude, isLocation)
    }

    fun getPoiSearch(keyWord: String, latitude: Double, longitude: Double) {
        iMap?.getPoiSearch(keyWord, latitude, longitude)
    }

    fun moveToChooseCity(cityName: String, cityCode: String) {
        iMap?.moveToChooseCity(cityName, cityCode)
    }

    fun clearMarkers() {
        iMap?.clearMarkers()
    }

    fun addMarkerView(latitude: Double, longitude: Double, url: String?, index: Int) {
        iMap?.addMarkerView(latitude, longitude, url, index)
    }

    fun addMarkerView(latitude: Double, longitude: Double, resId: Int?) {
        iMap?.addMarkerView(latitude, longitude, resId)
    }

    fun calculateLineDistance(
        latitude1: Double,
        longitude1: Double,
        latitude2: Double,
        longitude2: Double
    ): Float {
        // Unlike the other methods, this asserts non-null, so calling it before initView, or after
        // an unmatched channel, throws NullPointerException instead of returning null.
        return iMap?.calculateLineDistance(latitude1, longitude1, latitude2, longitude2)!!
    }

    fun setMapMax() {
        iMap?.setMapMax();
    }

    fun setMapMin() {
        iMap?.setMapMin();
    }


    /**
     * Only forwards, so it does nothing until initView has created the map.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        iMap?.onCreate(savedInstanceState);
    }

    fun onResume() {
        iMap?.onResume()
    }

    fun onPauseView() {
        iMap?.onPauseView()
    }

    fun onDestroy() {
        iMap?.onDestroy()
    }

    fun onSaveInstanceState(outState: Bundle) {
        iMap?.onSaveInstanceState(outState)
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        iMap?.setOnMarkerListener(listener)
    }
}
