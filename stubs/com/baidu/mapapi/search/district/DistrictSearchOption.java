// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictSearchOption (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a district search request.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        this.districtName = districtName;
        return this;
    }
}
