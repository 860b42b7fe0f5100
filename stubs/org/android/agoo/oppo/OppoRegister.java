// Stand-in for Umeng push's vendor channel org.android.agoo.oppo.OppoRegister (not served; it needs the vendor's device service).
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    /**
     * Does nothing, unlike the library's vendor registration.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
