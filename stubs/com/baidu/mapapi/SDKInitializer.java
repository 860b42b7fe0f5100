// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): SDK set-up; it keeps the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    /**
     * Does nothing here; the SDK's initialize sets up its map engine.
     */
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
