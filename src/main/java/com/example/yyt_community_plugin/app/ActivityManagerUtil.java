/*
 * Keeps one process-wide stack of activities that callers push and pop themselves.
 */
package com.example.yyt_community_plugin.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The community's open activities, newest last.
 */
public class ActivityManagerUtil {
    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    /**
     * Stack extends Vector, so each single call is synchronized.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    /** Removes the activity from the list and finishes it. */
    public void popOneActivity(Activity activity) {
        if (activity == null) return;
        // Removes only the first equal entry, so an activity pushed twice stays listed once.
        // Finishing is skipped when the activity is already finishing.
        activities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }
}
