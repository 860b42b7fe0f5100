/*
 * Handles one Flutter method channel call that opens the AMap navigation route page toward a
 * destination sent from Dart. invokeChannel must run first, because the lazy channel is built from
 * the messenger it stores. The handler then turns the call's arguments into a Poi and a navigation
 * type.
 */
package com.example.yyt_common_plugin.support

import android.content.Context

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

object AmapNavigator {
    private var messenger: BinaryMessenger? = null
    /**
     * The channel is built on first access, which happens inside invokeChannel after messenger is
     * set; had messenger been null then, the channel would stay null and no handler would be
     * installed.
     */
    private val methodChannel: MethodChannel? by lazy {
        messenger?.let { MethodChannel(it, "com.beltavan.yyt.support.amap_navigator") }
    }

    fun invokeChannel(messenger: BinaryMessenger, mConetxt: Context) {
        this.messenger = messenger
        methodChannel?.apply {
            setMethodCallHandler { call, result ->
                when (call.method) {
                    "navigator2Map" -> {
                        // Arguments are read as Number so Dart ints and doubles both work, and a
                        // missing key makes !! throw.
                        val endLat = call.argument<Number>("endLat")!!.toDouble()
                        val endLng = call.argument<Number>("endLng")!!.toDouble()
                        val latLng = LatLng(endLat, endLng)
                        val endName = call.argument<String>("endName")!!
                        val poi = Poi(endName, latLng, "")

                        // Type code 1 selects walking, 2 cycling, and any other value driving.
                        val type = when (call.argument<Number>("type")!!.toInt()) {
                            1 -> AmapNaviType.WALK
                            2 -> AmapNaviType.RIDE
                            else -> AmapNaviType.DRIVER
                        }
                        // Only the end point is given; both start arguments are null.
                        val params = AmapNaviParams(null, null, poi, type, AmapPageType.ROUTE)
                        AmapNaviPage.getInstance().showRouteActivity(mConetxt.applicationContext, params, null)
                    }
                }
            }
        }
    }
}
