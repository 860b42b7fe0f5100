// Stand-in for Umeng push's com.taobao.accs.ACCSClient (the push connection; push service: see PushAgent): it keeps the configs by tag.
package com.taobao.accs;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        CONFIGS.put(config.tag, config);
    }

    public static synchronized AccsClientConfig getConfig(String tag) {
        return CONFIGS.get(tag);
    }
}
