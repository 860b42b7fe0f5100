/*
 * Robolectric tests for the manager log, the post feed and the post editors. Setup and open work
 * as in the other community tests: ids are written to FlutterSharedPreferences, MainActivity is
 * set up, a route is pushed, and the started activity is built. Here open is generic, so it
 * returns the screen as its own class. Replies come from Dart.record lambdas that choose by url.
 * The url helper turns a missing url argument into an empty string, so endsWith and contains never
 * see null.
 */
package com.example.yyt_community_plugin

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.exactly
import com.beltavan.yyt.tap
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.square.ManagerLogActivity
import com.example.yyt_community_plugin.activity.square.PostActivity
import com.example.yyt_community_plugin.activity.square.PostLongActivity
import com.example.yyt_community_plugin.activity.square.SubCommonActivity
import com.example.yyt_community_plugin.bean.Model
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommunityPostsTest {
    private lateinit var home: Activity

    @Before
    fun prefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").putString("str_shared_sqid", "900").commit()
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun <T : Activity> open(page: Class<T>, args: Map<String, Any> = emptyMap()): T {
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to page.name, "arguments" to args))
        val screen = Robolectric.buildActivity(page, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun url(call: io.flutter.plugin.common.MethodCall) = call.argument<String>("url") ?: ""

    @Test
    fun managerLogListsTheEntriesAndAnUndoRevokesOneThenReloads() {
        val calls = Dart.record("yyt_common_plugin") {
            when {
                // One entry that can be undone. The list url is answered the same way after the
                // undo, so the reload finds the same entry.
                url(it).endsWith("/sys/AppShequFz/list") -> """{"code":"200","data":{"total":"1","records":[
                    {"logId":"L7","userName":"Ann","logTitle":"removed a post","createDate":"2024-05-01 08:30:00","canRevoke":"1"}]}}"""
                // Any revoke url gets a plain 200.
                url(it).contains("/sys/AppShequFz/c/") -> """{"code":200}"""
                else -> null
            }
        }
        val screen = open(ManagerLogActivity::class.java)
        val list = screen.findViewById<ExpandableListView>(R.id.ev_manager_log)
        val first = JSONObject(calls.first { url(it).endsWith("/sys/AppShequFz/list") }.argument<String>("params")!!)
        assertEquals("900", first.getString("sqId"))
        assertEquals(1, list.expandableListAdapter.groupCount)
        // getGroupView builds row 0 straight from the adapter, without laying out the list.
        val row = list.expandableListAdapter.getGroupView(0, false, null, list)
        assertEquals("removed a post", row.findViewById<TextView>(R.id.content).text.toString())

        // The revoke button asks for confirmation, and the positive button of the latest alert
        // confirms it.
        row.findViewById<android.view.View>(R.id.ll_revoke).performClick()
        (ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The revoke url is built from community 900, log id L7 and user 61428, in that order.
        assertEquals("/javaapi/community-service/sys/AppShequFz/c/900/L7/61428", url(calls.single { url(it).contains("/sys/AppShequFz/c/") }))
        // Two list calls: the first load and the reload after the revoke.
        assertEquals(2, calls.count { url(it).endsWith("/sys/AppShequFz/list") })
    }

    @Test
    fun managerLogFiltersByAUserPickedInTheUserFilter() {
        val calls = Dart.record("yyt_common_plugin") {
            // The user filter returns one role group with one user. Every other call returns an
            // empty log page.
            if (url(it).endsWith("/sys/AppShequFz/user"))
                """{"code":200,"data":[{"remark":"5","userlist":[{"id":"u3","userName":"Bob","colour":"FF6767","remark":"管理员"}]}]}"""
            else """{"code":"200","data":{"total":"0","records":[]}}"""
        }
        val screen = open(ManagerLogActivity::class.java)
        screen.findViewById<android.view.View>(R.id.ll_user_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val users = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        // a finger on the user's name (row 1, under the 管理员 header) reaches the row's clickable layout
        val name = users.getChildAt(1).findViewById<TextView>(R.id.name)
        tap(name)
        // The last list request carries the picked user's id, u3.
        assertEquals("u3", JSONObject(calls.last { url(it).endsWith("/sys/AppShequFz/list") }.argument<String>("params")!!).getString("userId"))
    }

    @Test
    fun aTextPostWrittenFromTheFeedIsHandedBackAndSentByTheFeed() {
        val calls = Dart.record("yyt_common_plugin") {
            when {
                // The permission and category replies let the editor accept the text. The post url
                // itself only gets a 200.
                url(it).endsWith("/sys/AppPosts/getSeeAndSpeak") -> """{"code":200,"data":{"ftqx":"5","isSpeak":"1","remark":"1"}}"""
                url(it).endsWith("/sys/AppPosts/getCg") -> """{"code":200,"data":[]}"""
                url(it).endsWith("/sys/AppPosts") -> """{"code":200}"""
                else -> null
            }
        }
        // zsq_iiid 501 is handed to the editor as spid.
        val feed = open(SubCommonActivity::class.java, mapOf("zsq_iiid" to "501", "title" to "Morning runs"))
        feed.findViewById<android.view.View>(R.id.btn_post).performClick()
        val write = shadowOf(feed).nextStartedActivityForResult
        assertEquals("501", write.intent.getStringExtra("spid"))
        val post = Robolectric.buildActivity(PostActivity::class.java, write.intent).setup().get()
        post.findViewById<EditText>(R.id.post_edit_view).setText("Who runs on Sunday?")
        post.findViewById<TextView>(R.id.text_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Before finishing, the editor asks for the posting right of sub-community 501.
        val right = JSONObject(calls.last { url(it).endsWith("/sys/AppPosts/getSeeAndSpeak") }.argument<String>("params")!!)
        assertEquals("501", right.getString("zsqid"))
        // a new post is not sent by the writing screen: it goes back to the feed
        assertTrue(post.isFinishing && calls.none { url(it).endsWith("/sys/AppPosts") })
        assertEquals(Activity.RESULT_OK, shadowOf(post).resultCode)

        shadowOf(feed).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(post).resultIntent)
        // Advancing the looper by three seconds lets the feed's posted or delayed work send the
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The single post request has the editor's text as plain, isTzSp as 2, the feed's 501 as
        // sqid, and the stored user as authorId.
        val sent = JSONObject(calls.single { url(it).endsWith("/sys/AppPosts") }.argument<String>("params")!!)
        assertEquals("Who runs on Sunday?", sent.getString("plain"))
        assertEquals("2", sent.getString("isTzSp"))
        assertEquals("501", sent.getString("sqid"))
        assertEquals("61428", sent.getString("authorId"))
    }

    @Test
    fun aPicturePickedForAPostShowsInItsGrid() {
        // Model.useAliOss is shared, so it is switched off for this test and back on at the end.
        Model.useAliOss = false
        // The common channel is recorded without a reply lambda.
        Dart.record("yyt_common_plugin")
        val post = open(PostActivity::class.java, mapOf("spid" to "501"))
        val grid = post.findViewById<RecyclerView>(R.id.recycler)
        // Lays the grid out on every call, so the holder for position i exists after the adapter
        // has changed.
        fun cell(i: Int): View { grid.measure(exactly(1000), exactly(1000)); grid.layout(0, 0, 1000, 1000); return grid.findViewHolderForAdapterPosition(i)!!.itemView }
        cell(0).findViewById<View>(R.id.im_show_gallery).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.layout_photo).performClick()
        pickImage(post, "content://media/external/images/media/41")
        // One picture plus the add cell make 2 items. Only the picture cell shows the delete
        // button.
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, cell(0).findViewById<View>(R.id.iv_del).visibility)
        assertEquals(View.GONE, cell(1).findViewById<View>(R.id.iv_del).visibility)
        Model.useAliOss = true
    }

    @Test
    fun aVideoInsertedInALongPostIsPickedOnce() {
        // Records the ui channel so the video picker call can be checked.
        val ui = Dart.record("com.lanralor.yyt.ui")
        Dart.record("yyt_common_plugin")
        val post = open(PostLongActivity::class.java, mapOf("zsqId_fromPost" to "501"))
        // the editor's page answers the video query (none in the text yet) through its bridge
        val bridge = shadowOf(post.findViewById<WebView>(R.id.rich_editor)).getJavascriptInterface("Android")
        // Calls queryOnlyVideos by reflection, as the page would through its bridge. The empty
        // string stands for no videos in the text.
        bridge.javaClass.getMethod("queryOnlyVideos", String::class.java).apply { isAccessible = true }.invoke(bridge, "")
        Dart.idle()
        // Exactly one call whose name starts with selectVideo is made, and it is selectVideo
        // itself.
        assertEquals(listOf("selectVideo"), ui.map { it.method }.filter { it.startsWith("selectVideo") })
    }
}
