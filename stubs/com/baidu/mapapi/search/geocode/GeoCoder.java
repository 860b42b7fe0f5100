// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): geocoding; a search needs Baidu's server, which is not
// reached here: every search ends with a result whose error is NETWORK_ERROR, on the main thread.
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
        SearchResult.deliver(() -> {
            if (target != null) {
                target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
