// Stand-in for Umeng push's com.taobao.agoo.TaobaoRegister (push service: see PushAgent): it keeps the config tag in use.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
