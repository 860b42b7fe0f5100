// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictSearch (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): district search, asked of the search server at baidu.search.url (SearchResult) as
// GET /district?cityName=C&districtName=D.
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
        SearchResult.search("/district", new DistrictResult(), result -> {
            if (target != null) {
                target.onGetDistrictResult(result);
            }
        }, "cityName", option.cityName, "districtName", option.districtName);
        // This stub always returns true whatever the option holds, while the Baidu SDK returns
        // false when it cannot start the search.
        return true;
    }
}
