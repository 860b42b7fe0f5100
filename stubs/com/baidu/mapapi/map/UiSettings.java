// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.UiSettings (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): the map's gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlookingGestures = true;
    private boolean rotateGestures = true;

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGestures;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
