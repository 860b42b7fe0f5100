/*
 * Hosts a map backend inside a FrameLayout and forwards each call to it. initView must run first:
 * it builds BaiduMapImpl only when the channel equals MapChannel.BDChannel, lets the backend
 * attach itself to this view, runs its onCreate, then registers the change and marker listeners.
 * Until a backend exists, every forwarding method does nothing or returns null. The host must pass
 * its lifecycle events on through onResume, onPauseView, onDestroy and onSaveInstanceState.
 */
package com.dornezo.yyt_map_plugin.map

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class CustomMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until initView gets a channel it knows; the safe calls below rely on that.
     */
    private var iMap: IMap? = null
    private var mapChannel: Int = MapChannel.BDChannel

    fun initView(
        savedInstanceState: Bundle?,
        channel: Int,
        listener: OnMapChangeListener?,
        markerListener: OnMarkerClickListener?,
        textView: TextView?
    ) {
        this.mapChannel = channel
        // Any other channel creates nothing, so on a first call iMap stays null and the calls
        // below are skipped.
        if (channel == MapChannel.BDChannel) {
            iMap = BaiduMapImpl()
        }
        // The cast hands this layout to the backend as the container for its map view.
        iMap?.initMap(context, this as ViewGroup)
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

    /**
     * The two-argument form goes to moveToLocation, not to the three-argument toLocation below.
     */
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
        // Because of the !!, a call before initView throws NullPointerException instead of
        // returning null.
        return iMap?.calculateLineDistance(latitude1, longitude1, latitude2, longitude2)!!
    }

    fun setMapMax() {
        iMap?.setMapMax()
    }

    fun setMapMin() {
        iMap?.setMapMin()
    }

    fun onCreate(savedInstanceState: Bundle?) {
        iMap?.onCreate(savedInstanceState)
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
