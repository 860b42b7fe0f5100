// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a POI search result, read from the reply {"allPoi": [place, …]} (a place as in SearchResult.readPois).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        readPois(reply.optJSONArray("allPoi"), allPoi);
    }
}
