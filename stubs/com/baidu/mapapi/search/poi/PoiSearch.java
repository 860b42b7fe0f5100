// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiSearch (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): POI search; a search needs Baidu's server, which is not
// reached here: every search ends with a result whose error is NETWORK_ERROR, on the main thread.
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
        SearchResult.deliver(() -> {
            if (target != null) {
                target.onGetPoiResult(new PoiResult());
            }
        });
        return true;
    }
}
