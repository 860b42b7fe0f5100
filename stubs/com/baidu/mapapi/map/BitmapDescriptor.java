// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a marker icon.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
