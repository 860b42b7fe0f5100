// Stand-in for AMap navigation's com.amap.api.navi.AmapNaviType: the served navi-3dmap jar's navigation needs its
// native engine, which can't load here (see AmapNaviPage).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER,
    WALK,
    RIDE
}
