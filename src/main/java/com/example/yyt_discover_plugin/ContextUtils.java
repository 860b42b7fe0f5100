/*
 * Finds the running Application through reflection on hidden framework classes, trying
 * ActivityThread first and AppGlobals as a fallback.
 */
package com.example.yyt_discover_plugin;

import android.app.Application;

import java.lang.reflect.Method;

public class ContextUtils {

    public static Application getCurApplication() {
        Application app = null;
        try {
            Class<?> atClz      = Class.forName("android.app.ActivityThread");
            Method currentApp   = atClz.getDeclaredMethod("currentApplication");
            currentApp.setAccessible(true);
            app = (Application) currentApp.invoke(null);
        } catch (Exception e) {

        }

        // Any reflection failure leaves app null, so a null here selects the fallback.
        if (app != null)
            return app;

        try {
            Class<?> appGlobClz     = Class.forName("android.app.AppGlobals");
            Method getInitialApp    = appGlobClz.getDeclaredMethod("getInitialApplication");
            getInitialApp.setAccessible(true);
            app = (Application)getInitialApp.invoke(null);
        } catch (Exception e) {

        }

        // Returns null if both lookups fail or yield nothing.
        return app;

    }

}
