/*
 * Drives the profile screen end to end under Robolectric, starting from a stored user id and
 * canned replies for the profile url and the save url. The home activity is started, and a
 * native-route push leaves the intent that PersonInfoActivity is then built from. The test reads
 * the shown profile, picks a gender and an address through the dialogs' NumberPickers, and checks
 * the params of the save calls that were recorded. The recursive find helper locates widgets
 * inside the dialogs' decor views.
 */
package com.example.yyt_community_plugin

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.square.PersonInfoActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostScreensTest {
    /**
     * Depth-first pre-order search: returns v itself if it is a T that passes test, else the first
     * match among its children in child order, else null. The default test accepts any T, so
     * without one the first T met is returned.
     */
    private fun <T : View> find(v: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(v) && test(type.cast(v)!!)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, test)?.let { return it }
        return null
    }

    @Test
    fun personInfoShowsTheProfileAndSavesAGenderPickedWithTheUsersOwnRowPreselectedAndAnAddress() {
        val app = RuntimeEnvironment.getApplication()
        // The id written under this key is the 61428 that the profile url ends with below.
        // commit() writes synchronously, so the id is stored before the screen loads.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putString("str_shared_userid", "61428").commit()
        // calls keeps each call recorded on this channel. The lambda picks a reply body by url
        // suffix and gives null for any other url.
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                url.endsWith("/sys/AppShequUser/grxq/61428") ->
                    """{"code":200,"data":{"username":"Ann","gender":"1","age":"2000-05-01","grheadUrl":"","intro":"hi"}}"""
                url.endsWith("/sys/AppShequUser/put") -> """{"code":200}"""
                else -> null
            }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to PersonInfoActivity::class.java.name, "arguments" to emptyMap<String, Any>()))
        // The intent left as the home activity's next started activity is the one the screen is
        // built from, so the screen receives whatever extras the route put there.
        val screen = Robolectric.buildActivity(PersonInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Runs the main looper's pending work so the profile reply is applied before the fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ann", screen.findViewById<TextView>(R.id.tv_nick).text.toString())
        // assertEquals compares exactly, so the trailing space in the expected text is needed.
        assertEquals("男 ", screen.findViewById<TextView>(R.id.tv_sex).text.toString())

        screen.findViewById<TextView>(R.id.tv_sex).performClick()
        // The gender picker opens as a dialog, and its decor view is the root that find searches.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // gender code 1 is the first row ("男")
        assertEquals(0, find(picker, NumberPicker::class.java)!!.value)
        find(picker, Button::class.java) { it.text == "确定" }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single fails unless exactly one put call was recorded at this point, so the gender
        // confirm must trigger exactly one save.
        val put = calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppShequUser/put") }
        val params = JSONObject(put.argument<String>("params")!!)
        assertEquals("1", params.getString("gender"))
        assertEquals("Ann", params.getString("userName"))
        assertEquals("61428", params.getString("userId"))

        // the address picker reads the bundled province.json: province, then its cities and districts
        screen.findViewById<TextView>(R.id.tv_address).performClick()
        val address = ShadowDialog.getLatestDialog().window!!.decorView
        val province = find(address, NumberPicker::class.java)!!
        // Fires the listener as a scroll from row 0 to row 1 would. The expected text below shows
        // that the first city and district of the new province are taken.
        shadowOf(province).onValueChangeListener.onValueChange(province, 0, 1)
        find(address, Button::class.java) { it.text == "确定" }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("河北省-石家庄市-长安区", screen.findViewById<TextView>(R.id.tv_address).text.toString())
        // last() relies on the address save being the most recent recorded call.
        val saved = JSONObject(calls.last().argument<String>("params")!!)
        assertEquals(listOf("河北省", "石家庄市", "长安区"), listOf("provName", "cityName", "areaName").map { saved.getString(it) })
    }
}
