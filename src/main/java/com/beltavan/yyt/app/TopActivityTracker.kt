/*
 * Application-wide lifecycle callback that remembers the latest created, started or resumed
 * activity and restyles the screen on each resume. On resume it shows the broadcast overlay only
 * for activities outside the excluded list and inside this app's package, and hides it otherwise.
 * onActivityPaused always hides the overlay, so it reappears only on the next resume. Activities
 * whose class name contains "MainAct" go full screen with the navigation bar hidden. All others
 * get transparent bars with dark status text.
 */
package com.beltavan.yyt.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.beltavan.yyt.R
import com.beltavan.yyt.module.broadcast.BroadcastUtil

class TopActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * This is cleared in onActivityDestroyed only if the destroyed activity is still the stored
     * one, so a newer activity's reference survives an older one being destroyed.
     */
    var topActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        topActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        topActivity = activity;
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("TopActivityTracker", "onActivityResumed: " + activity.localClassName)
        topActivity = activity
        val name = activity.localClassName
        if (!isInBlackList(name)) {
            val packageName = activity.packageName
            // 仅在本应用显示悬浮窗
            if (packageName.contains("com.beltavan.yyt")) {
                BroadcastUtil.show(activity)
            } else {
                BroadcastUtil.hide(true)
            }
        } else {
            BroadcastUtil.hide(true)
        }
        // This is a substring match, so any class name containing "MainAct" takes the full-screen
        // branch.
        if (activity.localClassName.contains("MainAct")) {
            ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .fullScreen(true).init()
        } else {
            ImmersionBar.with(activity)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.transparent)
                    .navigationBarColor(R.color.transparent)
                    .init()
        }
    }

    /**
     * Matches on substrings of localClassName, so a class in any subpackage whose name includes
     * one of these names is excluded as well.
     */
    private fun isInBlackList(name: String): Boolean {
        return name.contains("LoginAuthActivity")
                || name.contains("WebViewActivity")
                || name.contains("PictureSelectorCameraEmptyActivity")
                || name.contains("UCropActivity")
                || name.contains("PictureSelectorActivity")
                || name.contains("LoginAuthActivity") //umeng 授权界面
    }

    /**
     * Hiding the overlay on every pause lets the next resume decide again whether it should be
     * shown.
     */
    override fun onActivityPaused(activity: Activity) {
        BroadcastUtil.hide(true)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == topActivity) topActivity = null
    }
}
