/*
 * Drives an image pick end to end under Robolectric: the picker page the screen launched is built
 * from its own intent, the system picker's launch is answered with the chosen URI, and the
 * picker's result is relayed back to the screen.
 */
package com.example.yyt_community_plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Plays the user choosing [uri] in the system picker opened by the picker page [screen] started; its result goes back to [screen]. */
fun pickImage(screen: Activity, uri: String) {
    val pick = shadowOf(screen).nextStartedActivityForResult
    val page = Class.forName(pick.intent.component!!.className).asSubclass(Activity::class.java)
    val picker = Robolectric.buildActivity(page, pick.intent).setup().get()
    shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
    shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    // Idling lets work the screen posted on getting the result run before callers assert.
    shadowOf(Looper.getMainLooper()).idle()
}
