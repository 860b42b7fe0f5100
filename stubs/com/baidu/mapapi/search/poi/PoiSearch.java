// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiSearch (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): nearby POI search, asked of the search server at baidu.search.url (SearchResult) as
// GET /poi/nearby?location=LAT,LNG&radius=R&pageCapacity=N&keyword=K.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        OnGetPoiSearchResultListener target = listener;
        SearchResult.search("/poi/nearby", new PoiResult(), result -> {
            if (target != null) {
                target.onGetPoiResult(result);
            }
        }, "location", SearchResult.text(option.location), "radius", option.radius,
                "pageCapacity", option.pageCapacity, "keyword", option.keyword);
        // This stub always returns true whatever the option holds, while the Baidu SDK returns
        // false when it cannot start the nearby search.
        return true;
    }
}
