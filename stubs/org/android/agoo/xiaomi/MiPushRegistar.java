// Stand-in for Umeng push's vendor channel org.android.agoo.xiaomi.MiPushRegistar (not served; it needs the vendor's device service).
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    /**
     * Does nothing, unlike the library's vendor registration.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
