// Stand-in for Umeng push's vendor channel org.android.agoo.mezu.MeizuRegister (not served; it needs the vendor's device service).
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {
    /**
     * Does nothing, unlike the library's vendor registration.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
