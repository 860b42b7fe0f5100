/*
 * Connects Google Maps to the shared marker manager. It routes marker and info window clicks into
 * the inherited handlers and draws every info window with InfoWindowFactory. Its collection adds
 * new markers through getGoogleMap() and hands existing ones to GoogleMarkerUpdater. The fragment
 * is also cast to SupportMapFragment for its context, so it must extend that class.
 */
package com.syvonix.mop.plugins.maps.map.marker

import android.view.View

import com.syvonix.mop.plugins.maps.map.google.GoogleMapFragment
import com.syvonix.mop.plugins.maps.map.model.Marker as FLMarker
import com.syvonix.mop.plugins.maps.map.overlay.GoogleMarkerUpdater
import com.syvonix.mop.plugins.maps.map.overlay.InfoWindowFactory
import com.syvonix.mop.plugins.maps.map.util.toModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

internal class GoogleMarkerManager(private val fragment: GoogleMapFragment) :
    MarkerManager<Marker, MarkerOptions>() {

    override fun setupListeners() {
        fragment.getGoogleMap().apply {
            this.setOnInfoWindowClickListener {
                onInfoWindowClick(it)
            }
            this.setOnMarkerClickListener {
                onMarkerClick(it)
            }
            // The full custom view comes from getInfoWindow, so getInfoContents returns null.
            this.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val context = (fragment as SupportMapFragment).context
                    val host = fragment.host
                    // Unlike the AMap adapter, there is no check for a marker without attached
                    // data. Every clicked marker must convert through toModel, or the force-unwrap
                    // throws.
                    return InfoWindowFactory.buildView(
                        context,
                        host,
                        fragment,
                        marker.toModel()!!
                    )!!
                }

                override fun getInfoContents(marker: Marker): View? {
                    return null
                }
            })
        }
    }

    override fun createFactory(): MarkerCollection = GoogleMarkerFactory()

    private inner class GoogleMarkerFactory() : MarkerCollection() {

        override fun createOrUpdateMarker(
            opts: MarkerOptions,
            marker: FLMarker?
        ): Marker {
            // A null model means a new map marker; otherwise GoogleMarkerUpdater gets the
            // fragment, the model and opts. Either way the result is added to this collection.
            val googleMarker = if (marker == null) {
                fragment.getGoogleMap().addMarker(opts)
            } else {
                GoogleMarkerUpdater.updateMarker(fragment, marker, opts)
            }
            super.add(googleMarker)
            return googleMarker
        }
    }

    override fun removeMarker(marker: Marker) {
        marker.remove()
    }
}
