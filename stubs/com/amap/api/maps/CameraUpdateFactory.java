// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdateFactory (the served navi-3dmap jar draws through its native engine,
// which a desktop JVM cannot load: the camera never moves and clear/destroy end in UnsatisfiedLinkError; it also calls
// AMap's servers). Camera changes (zoom kept within 3..20).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    private static CameraPosition at(LatLng target, float zoom, CameraPosition current) {
        return new CameraPosition(target, Math.max(3f, Math.min(20f, zoom)), current.tilt, current.bearing);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return current -> at(target, zoom, current);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return current -> at(target, current.zoom, current);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return current -> at(current.target, zoom, current);
    }

    public static CameraUpdate zoomIn() {
        return current -> at(current.target, current.zoom + 1, current);
    }

    public static CameraUpdate zoomOut() {
        return current -> at(current.target, current.zoom - 1, current);
    }
}
