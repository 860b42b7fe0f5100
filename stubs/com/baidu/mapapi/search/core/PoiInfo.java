// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.PoiInfo (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): one place in a search result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public int distance;
    public LatLng location;
}
