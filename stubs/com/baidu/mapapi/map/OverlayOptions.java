// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): what addOverlay is given.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
