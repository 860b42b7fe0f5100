/*
 * Drives the community home screens through Robolectric, opening each native page the way a
 * Flutter route would. A pushNativeRoute call on the flutter_boost channel makes the host
 * MainActivity start an intent, which the test takes from the shadow and builds into the target
 * activity. Network calls go over the yyt_common_plugin channel. Dart.record installs a handler
 * there that answers chosen URL suffixes with canned JSON and null for everything else, and it
 * keeps the calls for later assertions. The main looper is drained after taps because replies and
 * view updates arrive asynchronously.
 */
package com.example.yyt_community_plugin

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.exactly
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.MainForJumpInActivity
import com.example.yyt_community_plugin.activity.Main_forAll_Activity
import com.example.yyt_community_plugin.activity.TestActivity
import com.example.yyt_community_plugin.fragment.Fragment_mine_msg
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityHomeTest {
    @Test
    fun homeLoadsTheUsersCommunitiesAndATapOpensThatCommunitysPage() {
        // Matching on the URL suffix lets the base path vary. Any URL not listed here gets null.
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                // Two records come back. With the search tile in front of them, the strip checked
                // below should hold three items.
                url.endsWith("/sys/AppUser/sqtx") ->
                    """{"code":"200","data":{"userName":"Ann","totalcount":"0","page":{"records":[
                       {"id":"11","gfsq":"1","sqName":"Official"},{"id":"22","gfsq":"0","sqName":"Runners"}]}}}"""
                url.endsWith("/sys/AppUser/sqwg") ->
                    """{"code":"200","data":{"appSqSyVO":{"sqname":"Runners","cygs":"2","gfsq":"0"}}}"""
                else -> null
            }
        }
        // The host activity must exist before the push, so that shadowOf(home).nextStartedActivity
        // has an intent to hand over.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to MainForJumpInActivity::class.java.name,
            "arguments" to mapOf("user_Id" to "61428", "level_item4" to "1", "str_offical_iid_" to "11")))
        // Building the screen from that started intent keeps the route's arguments. This includes
        // user_Id 61428, which later appears as the userid parameter.
        val screen = Robolectric.buildActivity(MainForJumpInActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Nothing about the sqtx request is checked until the looper has idled after this tap.
        screen.findViewById<TextView>(R.id.main_frag3).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Using single also proves that the list request was sent exactly once.
        val sqtx = calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppUser/sqtx") }
        assertEquals("61428", JSONObject(sqtx.argument<String>("params")!!).getString("userid"))
        val strip = screen.findViewById<RecyclerView>(R.id.list_view_recycle)
        // the search tile, then the user's two communities
        assertEquals(3, strip.adapter!!.itemCount)

        // Robolectric does no layout by itself. The strip is scrolled, measured at a fixed 200 by
        // 2000 and laid out so that a view holder exists for position 2, the second community (id
        // 22); otherwise findViewHolderForAdapterPosition returns null.
        strip.scrollToPosition(2)
        strip.measure(exactly(200), exactly(2000)); strip.layout(0, 0, 200, 2000)
        strip.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.the_office_img_icon_outside2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Using last means that if the page queries sqwg more than once, the newest request is
        // checked. It must carry the tapped community's id 22, not the first record's 11.
        val sqwg = calls.last { (it.argument<String>("url") ?: "").endsWith("/sys/AppUser/sqwg") }
        assertEquals("22", JSONObject(sqwg.argument<String>("params")!!).getString("sqid"))
        assertEquals("Runners", screen.findViewById<TextView>(R.id.offical_name_guanfang).text.toString())
        // The cygs value 2 from the reply is shown with the 成员 suffix attached.
        assertEquals("2成员", screen.findViewById<TextView>(R.id.office_numbers_all).text.toString())
    }

    @Test
    fun theSearchTileShowsTheSearchPanelWithItsResultsAndSearchesTheTypedName() {
        // Every sousuo request gets the same single Swimmers record, so only the sent sqName tells
        // the typed search apart from the first one.
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                url.endsWith("/sys/AppUser/sqtx") -> """{"code":"200","data":{"totalcount":"0","page":{"records":[{"id":"11","gfsq":"1","sqName":"Official"}]}}}"""
                url.endsWith("/sys/AppShequ/sousuo") -> """{"code":"200","data":[{"sqid":"31","sqName":"Swimmers","remark":"0","sqJoinMethod":"1"}]}"""
                else -> null
            }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to Main_forAll_Activity::class.java.name, "arguments" to mapOf("user_Id" to "61428")))
        val screen = Robolectric.buildActivity(Main_forAll_Activity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Dart.idle lets queued channel replies reach the screen before the adapters are read.
        Dart.idle()
        val strip = screen.findViewById<ListView>(R.id.main_listview)
        // Row 0 of main_listview is the search tile. getView is called directly because this
        // ListView is never laid out.
        strip.adapter.getView(0, null, strip).findViewById<android.view.View>(R.id.the_office_img_icon_outside).performClick()
        Dart.idle()

        val results = screen.findViewById<ListView>(R.id.office_search_listview)
        assertEquals(1, results.adapter.count)
        val row = results.adapter.getView(0, null, results)
        assertEquals("Swimmers", row.findViewById<TextView>(R.id.search_item1).text.toString())
        // The result row has no search box of its own, so the box used below must be the screen's.
        assertNull(row.findViewById<android.view.View>(R.id.search_content_ss_fragment))
        // the screen's one search box sends what is typed on the keyboard's search key
        screen.findViewById<EditText>(R.id.search_content_ss_fragment).run { setText("Swim"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        Dart.idle()
        // Using last skips the search sent when the panel opened and picks the one sent from the
        // keyboard action.
        val search = calls.last { (it.argument<String>("url") ?: "").endsWith("/sys/AppShequ/sousuo") }
        assertEquals("Swim", JSONObject(search.argument<String>("params")!!).getString("sqName"))
    }

    @Test
    fun aUserWithNoCommunitiesHasOnlyTheSearchTileAndTheAvatarOpensTheirOwnPage() {
        // An empty records array should leave the list with the search tile alone, hence a count
        // of 1.
        Dart.record("yyt_common_plugin") {
            if ((it.argument<String>("url") ?: "").endsWith("/sys/AppUser/sqtx")) """{"code":"200","data":{"totalcount":"0","page":{"records":[]}}}""" else null
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to Main_forAll_Activity::class.java.name, "arguments" to mapOf("user_Id" to "61428")))
        val screen = Robolectric.buildActivity(Main_forAll_Activity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        Dart.idle()
        assertEquals(1, screen.findViewById<ListView>(R.id.main_listview).adapter.count)

        // A tap on the avatar area should bring up Fragment_mine_msg inside this same screen.
        screen.findViewById<View>(R.id.the_touxiang_lin).performClick()
        Dart.idle()
        // single fails if more than one Fragment_mine_msg was added. isVisible requires it to be
        // both added and shown.
        assertTrue(screen.supportFragmentManager.fragments.single { it is Fragment_mine_msg }.isVisible)
    }

    @Test
    fun testPageShowsTheFlutterPlaceholderAndItsFirstTapUploadsAVideo() {
        // Only selectVideo gets an answer, and the upload call must then carry that path.
        val toDart = Dart.record("com.lanralor.yyt.ui") { if (it.method == "selectVideo") "/sd/v.mp4" else null }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to TestActivity::class.java.name, "arguments" to emptyMap<String, Any>()))
        val screen = Robolectric.buildActivity(TestActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The placeholder is identified only by its drawable's intrinsic width of 48.
        assertEquals(48, screen.findViewById<ImageView>(R.id.image_view).drawable.intrinsicWidth)

        screen.findViewById<TextView>(R.id.upload_video_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only these two calls reach the UI channel, in this order, since the picked path is
        // needed before uploadVideo can be sent.
        assertEquals(listOf("selectVideo", "uploadVideo"), toDart.map { it.method })
        assertEquals("/sd/v.mp4", toDart[1].argument<String>("path"))
    }
}
