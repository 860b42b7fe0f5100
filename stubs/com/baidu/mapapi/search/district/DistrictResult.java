// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a district search result, read from the reply {"centerPt": {"latitude", "longitude"}}.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictResult extends SearchResult {
    private LatLng centerPt;

    public LatLng getCenterPt() {
        return centerPt;
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        JSONObject center = reply.optJSONObject("centerPt");
        centerPt = center == null ? null : latLng(center);
    }
}
