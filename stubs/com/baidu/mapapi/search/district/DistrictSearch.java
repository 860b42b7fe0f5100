// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictSearch (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): district search; a search needs Baidu's server, which is not
// reached here: every search ends with a result whose error is NETWORK_ERROR, on the main thread.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.search.core.SearchResult;

public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        OnGetDistricSearchResultListener target = listener;
        SearchResult.deliver(() -> {
            if (target != null) {
                target.onGetDistrictResult(new DistrictResult());
            }
        });
        return true;
    }
}
