/*
 * Static throttles. Each check passes and stores the current time only if at least 500 ms (clicks)
 * or 350 ms (dispatches) have passed since the last passing call; the two clocks are separate.
 */
package com.example.yyt_directly_plugin.util;

public class ClickUtil {
    private static long sLastClickTime;
    private static long sLastNetTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean canDispatch() {
        long now = System.currentTimeMillis();
        if (now - sLastNetTime < 350) {
            return false;
        }
        sLastNetTime = now;
        return true;
    }
}
