// Stand-in for AMap navigation's com.amap.api.navi.AmapPageType (see AmapNaviPage).
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE,
    NAVI
}
