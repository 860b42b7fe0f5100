// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): receives geocoding results.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
