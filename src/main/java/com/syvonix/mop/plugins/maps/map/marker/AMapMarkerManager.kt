/*
 * Connects AMap to the shared marker manager. It routes the map's marker and info window clicks
 * into the inherited handlers, and it builds info windows through InfoWindowFactory. It also
 * supplies a collection that either adds native markers or hands existing ones to
 * AMapMarkerUpdater. Every map access goes through the fragment cast to TextureSupportMapFragment,
 * so the fragment passed in must extend it.
 */
package com.syvonix.mop.plugins.maps.map.marker

import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.TextureSupportMapFragment
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.syvonix.mop.plugins.maps.map.fragment.AMapFragment
import com.syvonix.mop.plugins.maps.map.model.Marker as FLMarker
import com.syvonix.mop.plugins.maps.map.overlay.AMapMarkerUpdater
import com.syvonix.mop.plugins.maps.map.overlay.InfoWindowFactory
import com.syvonix.mop.plugins.maps.map.util.toModel

internal class AMapMarkerManager(private val fragment: AMapFragment) :
    MarkerManager<Marker, MarkerOptions>() {

    override fun setupListeners() {
        (fragment as TextureSupportMapFragment).map.apply {
            this.setOnInfoWindowClickListener {
                onInfoWindowClick(it)
            }
            this.setOnMarkerClickListener {
                onMarkerClick(it)
            }
            // A non-null view from getInfoWindow is used as the whole window, so getInfoContents
            // can return null.
            this.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val context = (fragment as TextureSupportMapFragment).context
                    // Markers without attached data get an empty info window
                    if (marker.`object` == null) {
                        return View(context)
                    }
                    // Both the model conversion and the built view are force-unwrapped, so a
                    // marker whose object toModel cannot convert throws NullPointerException here.
                    return InfoWindowFactory.buildView(context, fragment.host, fragment, marker.toModel()!!)!!
                }

                override fun getInfoContents(marker: Marker): View? {
                    return null
                }
            })
        }
    }

    override fun createFactory(): MarkerCollection = AMapMarkerFactory()

    private inner class AMapMarkerFactory : MarkerCollection() {

        override fun createOrUpdateMarker(
            opts: MarkerOptions,
            marker: FLMarker?
        ): Marker {
            // A null model means a fresh marker is added from opts; otherwise AMapMarkerUpdater
            // gets the fragment, the model and opts. Either result is registered with add.
            val aMapMarker = if (marker == null) {
                (fragment as TextureSupportMapFragment).map.addMarker(opts)
            } else {
                AMapMarkerUpdater.updateMarker(fragment, marker, opts)
            }
            super.add(aMapMarker)
            return aMapMarker
        }
    }

    override fun removeMarker(marker: Marker) {
        marker.remove()
    }
}
