// Stand-in for Umeng push's vendor channel org.android.agoo.vivo.VivoRegister (not served; it needs the vendor's device service).
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    /**
     * Does nothing, unlike the library's vendor registration.
     */
    public static void register(Context context) {
    }
}
