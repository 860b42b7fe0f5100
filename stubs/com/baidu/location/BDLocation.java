// Stand-in for the Baidu Map SDK's com.baidu.location.BDLocation (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
