// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a POI search result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi = new ArrayList<>();

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
