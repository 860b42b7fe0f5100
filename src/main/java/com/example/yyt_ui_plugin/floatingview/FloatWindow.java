/*
 * Holds the app-wide floating view in a static field. with(application).setLayoutId(id).build()
 * creates the view once and shows it. get() returns the view, or null before the first build, and
 * safeShow() shows it again only once it exists.
 */
package com.example.yyt_ui_plugin.floatingview;

import android.app.Application;

/**
 * The app's one floating view: built once with a layout, then shown on the activity on top and on each activity
 * that comes to the front. safeShow() does nothing until a window has been built.
 */
public class FloatWindow {
    /**
     * Shared across the whole process and null until the first build.
     */
    private static IFloatingView floatingView;

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public static IFloatingView get() {
        return floatingView;
    }

    public static void safeShow() {
        if (floatingView != null) {
            floatingView.show();
        }
    }

    public static class Builder {
        private final Application application;
        private int layoutId;

        Builder(Application application) {
            this.application = application;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public IFloatingView build() {
            // Only the first build creates the view; later builds keep the first layout and just
            // show the view again.
            if (floatingView == null) {
                floatingView = new DkFloatingView(application, layoutId);
            }
            floatingView.show();
            return floatingView;
        }
    }
}
