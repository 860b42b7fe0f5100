// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (the served 9.5.6 class files fail the JVM's verifier once
// instrumented, and the SDK only reports to Umeng's server): it keeps the app key and channel it was given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;
    private static boolean logEnabled;

    public static synchronized void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static synchronized boolean isInit() {
        return initialized;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
