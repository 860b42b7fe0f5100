// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMapOptions (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): map view options.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean rotateGestures = true;
    boolean zoomControls = true;

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }
}
