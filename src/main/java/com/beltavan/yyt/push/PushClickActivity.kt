/*
 * A trampoline activity. It stores the tapped notification's intent with the push plugin's message
 * manager, starts the app's launch intent when the package manager has one, and then finishes
 * itself.
 */
package com.beltavan.yyt.push

import android.content.Intent
import com.sl.u_push_plugin.MessageManager
import com.sl.u_push_plugin.SLUPsuhNotifycationActivity

/**
 * Opened by a push notification click: hands the click's extras to Flutter (or keeps them for
 * getCacheMessage on a cold start), then brings up the app.
 */
class PushClickActivity : SLUPsuhNotifycationActivity() {
    override fun onMessage(intent: Intent) {
        MessageManager.instance.setIntentJson(intent)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
