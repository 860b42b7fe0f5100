// Stand-in for AMap navigation's com.amap.api.navi.INaviInfoCallback (see AmapNaviPage).
package com.amap.api.navi;

/**
 * Declares no methods, unlike the SDK's navigation callback.
 */
public interface INaviInfoCallback {
}
