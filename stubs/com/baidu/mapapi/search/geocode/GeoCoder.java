// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): reverse geocoding, asked of the search server at baidu.search.url (SearchResult) as
// GET /geocoder/reverse?location=LAT,LNG&radius=R&pageSize=N.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        OnGetGeoCoderResultListener target = listener;
        SearchResult.search("/geocoder/reverse", new ReverseGeoCodeResult(), result -> {
            if (target != null) {
                target.onGetReverseGeoCodeResult(result);
            }
        }, "location", SearchResult.text(option.location), "radius", option.radius, "pageSize", option.pageSize);
        // This stub always returns true whatever the option holds, while the Baidu SDK returns
        // false when it cannot start the reverse geocoding.
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
