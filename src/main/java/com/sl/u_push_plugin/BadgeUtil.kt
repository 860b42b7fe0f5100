/*
 * Each method hands the unread count to the launcher by one of three routes: a posted notification
 * carrying the count, a content-provider call to the launcher, or a broadcast naming the app's
 * launch activity. Failures of the reflective and provider routes are logged and swallowed, so a
 * launcher without the route keeps its badge unchanged.
 */
package com.sl.u_push_plugin

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

/**
 * Sets the unread count on the app icon, the way each vendor's launcher takes it.
 */
object BadgeUtil {
    /** MIUI shows the message count of a posted notification as the badge. */
    fun setXiaoMiBadgeNum(context: Context, number: Int, notificationId: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a notification needs an existing channel. Creating the same channel id again
        // on each call updates it and never adds a second one.
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, "badge")
        } else Notification.Builder(context)
        val notification = builder.setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setContentText("$number")
            .setSmallIcon(context.applicationInfo.icon)
            .setNumber(number)
            .build()
        // The reflective field and method exist only on some builds. Without them the exception is
        // logged and the notification is still posted, carrying only setNumber.
        try {
            val extra = notification.javaClass.getDeclaredField("extraNotification").get(notification)
            extra.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType).invoke(extra, number)
        } catch (e: Exception) {
            Log.e(Tag.SLUPushError, "not MIUI: $e")
        }
        // Posting with the same notificationId replaces the earlier badge notification instead of
        // adding another.
        manager.notify(notificationId, notification)
    }

    /** className is the launcher activity whose icon carries the badge. */
    fun setHUAWEIIconBadgeNum(context: Context, number: Int, className: String) {
        val extras = Bundle()
        extras.putString("package", context.packageName)
        extras.putString("class", className)
        extras.putInt("badgenumber", number)
        callLauncher(context, "content://com.huawei.android.launcher.settings/badge/", "change_badge", extras)
    }

    fun setOppoBadgeNumber(context: Context, number: Int) {
        val extras = Bundle()
        extras.putInt("app_badge_count", number)
        callLauncher(context, "content://com.android.badge/badge", "setAppBadgeCount", extras)
    }

    fun setVivoBadgeNumber(context: Context, number: Int) {
        // Null when the package has no launch activity; the className extra is then sent as null.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
        context.sendBroadcast(
            Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
                .putExtra("packageName", context.packageName)
                .putExtra("className", launcher)
                .putExtra("notificationNum", number)
        )
    }

    /** A launcher without that provider leaves the badge as it is. */
    private fun callLauncher(context: Context, uri: String, method: String, extras: Bundle) {
        try {
            context.contentResolver.call(Uri.parse(uri), method, null, extras)
        } catch (e: Exception) {
            Log.e(Tag.SLUPushError, "badge: $e")
        }
    }
}
