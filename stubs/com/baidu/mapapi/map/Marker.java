// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public int getZIndex() {
        return options.zIndex;
    }
}
