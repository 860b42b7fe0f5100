// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdate (the served navi-3dmap jar draws through its native engine,
// which a desktop JVM cannot load: the camera never moves and clear/destroy end in UnsatisfiedLinkError; it also calls
// AMap's servers). A camera change applied to the current position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current);
}
