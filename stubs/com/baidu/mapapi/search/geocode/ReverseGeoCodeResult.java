// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a reverse-geocoding result, read from the reply
// {"addressDetail": {"city", "province", "adcode"}, "poiList": [place, …]} (a place as in SearchResult.readPois).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city;
        public String province;
        public int adcode;
    }

    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList = new ArrayList<>();

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    @Override
    protected void read(JSONObject reply) throws JSONException {
        JSONObject detail = reply.optJSONObject("addressDetail");
        if (detail != null) {
            addressDetail.city = detail.optString("city", null);
            addressDetail.province = detail.optString("province", null);
            addressDetail.adcode = detail.optInt("adcode");
        }
        readPois(reply.optJSONArray("poiList"), poiList);
    }
}
