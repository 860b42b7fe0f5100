// Stand-in for AMap navigation's route page com.amap.api.navi.AmapRouteActivity (see AmapNaviPage): it shows the
// destination, its coordinates and the travel mode.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AmapRouteActivity extends Activity {
    static final String EXTRA_END_NAME = "end_name";
    static final String EXTRA_END_LATITUDE = "end_latitude";
    static final String EXTRA_END_LONGITUDE = "end_longitude";
    static final String EXTRA_NAVI_TYPE = "navi_type";
    static final String EXTRA_PAGE_TYPE = "page_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows text only and plans no route, unlike the SDK's page.
        TextView route = new TextView(this);
        route.setText(getIntent().getStringExtra(EXTRA_END_NAME) + "\n"
                + getIntent().getDoubleExtra(EXTRA_END_LATITUDE, 0) + ", " + getIntent().getDoubleExtra(EXTRA_END_LONGITUDE, 0) + "\n"
                + getIntent().getStringExtra(EXTRA_NAVI_TYPE));
        setContentView(route);
    }
}
