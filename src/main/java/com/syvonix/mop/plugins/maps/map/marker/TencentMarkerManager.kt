/*
 * Connects the Tencent map SDK to the shared marker manager. It forwards marker and info window
 * clicks to the inherited handlers and builds every info window with InfoWindowFactory. Its
 * collection creates or updates native markers. The map is reached through the fragment cast to
 * SupportMapFragment, both in setupListeners and in the factory, so the fragment must extend that
 * class.
 */
package com.syvonix.mop.plugins.maps.map.marker

import android.view.View

import com.syvonix.mop.plugins.maps.map.model.Marker as FLMarker
import com.syvonix.mop.plugins.maps.map.overlay.InfoWindowFactory
import com.syvonix.mop.plugins.maps.map.overlay.TencentMarkerUpdater
import com.syvonix.mop.plugins.maps.map.tencent.TencentMapFragment
import com.syvonix.mop.plugins.maps.map.util.toModel
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

internal class TencentMarkerManager(private val fragment: TencentMapFragment) :
    MarkerManager<Marker, MarkerOptions>() {

    override fun setupListeners() {
        (fragment as SupportMapFragment).map.apply {
            // This listener interface has two callbacks, so a lambda cannot be used and an object
            // expression is needed.
            this.setOnInfoWindowClickListener(object : TencentMap.OnInfoWindowClickListener {
                override fun onInfoWindowClick(marker: Marker) {
                    // The this@TencentMarkerManager qualifier is required: unqualified, the name
                    // resolves to the listener's own onInfoWindowClick and would call itself
                    // forever.
                    this@TencentMarkerManager.onInfoWindowClick(marker)
                }

                // The click-location callback is left empty; only the marker-level click reaches
                // the manager.
                override fun onInfoWindowClickLocation(x: Int, y: Int, width: Int, height: Int) {
                }
            })
            this.setOnMarkerClickListener {
                onMarkerClick(it)
            }
            this.setInfoWindowAdapter(object : TencentMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val context = (fragment as SupportMapFragment).context
                    val host = fragment.host
                    // There is no null-object check here, so a marker whose data toModel cannot
                    // convert throws on the force-unwrap.
                    return InfoWindowFactory.buildView(
                        context,
                        host,
                        fragment,
                        marker.toModel()!!
                    )!!
                }

                // getInfoWindow already supplies the whole view, so there are no separate
                // contents.
                override fun getInfoContents(marker: Marker): View? {
                    return null
                }
            })
        }
    }

    override fun createFactory(): MarkerCollection = TencentMarkerFactory()

    private inner class TencentMarkerFactory() : MarkerCollection() {

        // A null model adds a new marker to the map; otherwise TencentMarkerUpdater gets the
        // fragment, the model and opts. Both outcomes are registered with add before they are
        // returned.
        override fun createOrUpdateMarker(opts: MarkerOptions, marker: FLMarker?): Marker {
            val tencentMarker =
                if (marker == null) {
                    (fragment as SupportMapFragment).map.addMarker(opts)
                } else {
                    TencentMarkerUpdater.updateMarker(
                        fragment,
                        marker,
                        opts
                    )
                }
            super.add(tencentMarker)
            return tencentMarker
        }

    }

    override fun removeMarker(marker: Marker) {
        marker.remove()
    }
}
