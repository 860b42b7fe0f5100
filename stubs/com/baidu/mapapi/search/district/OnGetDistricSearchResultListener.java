// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.OnGetDistricSearchResultListener (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): receives district search results.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
