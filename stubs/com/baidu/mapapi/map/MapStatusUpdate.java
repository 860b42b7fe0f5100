// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a camera change applied to the current MapStatus.
package com.baidu.mapapi.map;

public interface MapStatusUpdate {
    MapStatus apply(MapStatus status);
}
