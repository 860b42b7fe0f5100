// Stand-in for the AMap SDK's com.amap.api.maps.TextureMapView (the served navi-3dmap jar draws through its native engine,
// which a desktop JVM cannot load: the camera never moves and clear/destroy end in UnsatisfiedLinkError; it also calls
// AMap's servers). Drawn as MapView is.
package com.amap.api.maps;

import android.content.Context;

/**
 * TextureMapView here extends MapView, while the SDK's class extends FrameLayout.
 */
public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }
}
