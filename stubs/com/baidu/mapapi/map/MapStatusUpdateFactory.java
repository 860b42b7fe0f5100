// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return current -> status;
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return current -> new MapStatus.Builder().target(target).zoom(zoom).build();
    }

    public static MapStatusUpdate zoomIn() {
        return current -> new MapStatus.Builder(current).zoom(current.zoom + 1).build();
    }

    public static MapStatusUpdate zoomOut() {
        return current -> new MapStatus.Builder(current).zoom(current.zoom - 1).build();
    }
}
