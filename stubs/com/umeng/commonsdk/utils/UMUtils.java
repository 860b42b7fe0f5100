// Stand-in for Umeng's com.umeng.commonsdk.utils.UMUtils (see UMConfigure).
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
