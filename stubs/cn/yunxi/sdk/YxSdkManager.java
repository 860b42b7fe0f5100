// Stand-in for the vendor SDK cn.yunxi.sdk.YxSdkManager (no package is served): it keeps what init() was given.
package cn.yunxi.sdk;

import android.content.Context;

public final class YxSdkManager {
    private static final YxSdkManager INSTANCE = new YxSdkManager();
    private Context context;
    private String appId;

    public static YxSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public boolean isInitialized() {
        return context != null && appId != null;
    }
}
