// Stand-in for AMap navigation's com.amap.api.navi.AmapNaviPage. The served navi-3dmap jar's route page starts its
// native navigation engine (an Android library that a desktop JVM can't load), so the route page here is
// AmapRouteActivity, which shows the destination and the travel mode.
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Intent intent = new Intent(context, AmapRouteActivity.class)
                .putExtra(AmapRouteActivity.EXTRA_END_NAME, params.end.getName())
                .putExtra(AmapRouteActivity.EXTRA_END_LATITUDE, params.end.getCoordinate().latitude)
                .putExtra(AmapRouteActivity.EXTRA_END_LONGITUDE, params.end.getCoordinate().longitude)
                .putExtra(AmapRouteActivity.EXTRA_NAVI_TYPE, params.naviType.name())
                .putExtra(AmapRouteActivity.EXTRA_PAGE_TYPE, params.pageType.name());
        // Only the end, travel mode and page type reach the page. The start, way points and
        // callback are ignored, while the SDK routes through them and reports to the callback.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
