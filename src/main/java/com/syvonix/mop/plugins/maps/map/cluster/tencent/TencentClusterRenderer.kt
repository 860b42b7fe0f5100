/*
 * Adapts the shared cluster renderer to the Tencent map SDK. The base class passes projection and
 * bounds around as untyped values and uses the app's own LatLng, and this subclass supplies the
 * Tencent call behind each step. Coordinates cross over by copying latitude and longitude into
 * TencentLatLng on the way in, and back into LatLng on the way out. Projection and zoom are read
 * from the map each time they are requested, so this class caches no map state.
 */
package com.syvonix.mop.plugins.maps.map.cluster.tencent

import android.content.Context
import android.graphics.Bitmap

import com.syvonix.mop.plugins.maps.map.manager.cluster.Cluster
import com.syvonix.mop.plugins.maps.map.manager.cluster.ClusterManager
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.map.model.MyClusterItem
import com.syvonix.mop.plugins.maps.map.model.TencentLatLng
import com.tencent.tencentmap.mapsdk.maps.Projection
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

class TencentClusterRenderer(
    context: Context,
    private val map: TencentMap,
    clusterManager: ClusterManager<MyClusterItem, Marker, MarkerOptions>
) : ClusterRenderer<MyClusterItem, Marker, MarkerOptions, BitmapDescriptor>(context, clusterManager) {

    override val projection: Any
        get() = map.projection

    override val zoom: Float
        get() = map.cameraPosition?.zoom ?: 0f

    /**
     * The bounds come back as Any, and isInBounds casts them back to LatLngBounds, so the two
     * methods must agree on that type. The projection passed in must be a Tencent Projection or
     * the cast throws ClassCastException.
     */
    override fun getVisibleBounds(projection: Any): Any {
        projection as Projection
        try {
            return projection.visibleRegion.latLngBounds
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If reading the visible region throws, the fallback bounds hold only the point (0.0,
        // 0.0), so isInBounds then accepts just that exact point.
        return LatLngBounds.Builder().include(TencentLatLng(0.0, 0.0)).build()
    }

    override fun configureMarkerOptions(cluster: Cluster<MyClusterItem>, markerOptions: MarkerOptions) {
        super.configureMarkerOptions(cluster, markerOptions)
        // Cluster markers get the highest possible z-index, so they are drawn above markers with
        // any lower z-index.
        markerOptions.zIndex(Float.MAX_VALUE)
    }

    override fun createIcon(bitmap: Bitmap): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun isInBounds(visibleBounds: Any, point: LatLng): Boolean {
        return (visibleBounds as LatLngBounds).contains(TencentLatLng(point.latitude, point.longitude))
    }

    override fun setOptionsIcon(markerOptions: MarkerOptions, bd: BitmapDescriptor) {
        markerOptions.icon(bd)
    }

    override fun setMarkerIcon(marker: Marker, bd: BitmapDescriptor) {
        marker.setIcon(bd)
    }

    /**
     * Copies the Tencent position back into the app's type; for example, a marker at (39.9, 116.4)
     * becomes LatLng(39.9, 116.4).
     */
    override fun getMarkerPosition(marker: Marker): LatLng = marker.position.run {
        LatLng(latitude, longitude)
    }

    override fun setMarkerPosition(marker: Marker, position: LatLng) {
        marker.setPosition(TencentLatLng(position.latitude, position.longitude))
    }

    override fun createMarkerOptions(position: LatLng): MarkerOptions =
        MarkerOptions(TencentLatLng(position.latitude, position.longitude))


}
