// Stand-in for Umeng push's vendor channel org.android.agoo.huawei.HuaWeiRegister (not served; it needs the vendor's device service).
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    /**
     * Does nothing, unlike the library's vendor registration.
     */
    public static void register(Application application) {
    }
}
