// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a district search result.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
    private LatLng centerPt;

    public LatLng getCenterPt() {
        return centerPt;
    }
}
