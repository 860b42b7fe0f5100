/*
 * Connects Baidu maps to the shared marker manager. Only marker clicks are forwarded, and no info
 * window adapter is installed. New markers are added as overlays, and existing ones go through
 * BaiduMarkerUpdater.
 */
package com.syvonix.mop.plugins.maps.map.marker

import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.syvonix.mop.plugins.maps.map.fragment2.BaiduMapFragment
import com.syvonix.mop.plugins.maps.map.model.Marker as FLMarker
import com.syvonix.mop.plugins.maps.map.overlay.BaiduMarkerUpdater

internal class BaiduMarkerManager(private val fragment: BaiduMapFragment) :
    MarkerManager<Marker, MarkerOptions>() {

    override fun setupListeners() {
        fragment.baiduMap.apply {
            this.setOnMarkerClickListener {
                onMarkerClick(it)
            }
        }
    }

    override fun createFactory(): MarkerCollection = BaiduMarkerFactory()

    inner class BaiduMarkerFactory() : MarkerCollection() {

        override fun createOrUpdateMarker(opts: MarkerOptions, marker: FLMarker?): Marker {
            val baiduMarker =
                if (marker == null) {
                    fragment.baiduMap.addOverlay(opts)
                } else {
                    BaiduMarkerUpdater.updateMarker(fragment, marker, opts)
                }
            super.add(baiduMarker)
            // Whichever branch produced it, the result is cast to Marker before it is returned.
            return baiduMarker as Marker
        }
    }

    override fun removeMarker(marker: Marker) {
        // Any info window shown for the marker is closed before the marker leaves the map.
        marker.hideInfoWindow()
        marker.remove()
    }
}
