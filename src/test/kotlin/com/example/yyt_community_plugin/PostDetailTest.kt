/*
 * Robolectric tests of the post detail and community search screens, each reached through a
 * flutter_boost route pushed from a home activity. Dart.record answers yyt_common_plugin calls by
 * URL suffix and returns the list of calls. Each test checks the JSON params a screen sent with
 * single, which fails unless exactly one call matched. prefs runs before each test and stores user
 * id 61428 and community id 900, which reappear in request paths and params.
 */
package com.example.yyt_community_plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.exactly
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.square.PostDetailActivity
import com.example.yyt_community_plugin.activity.square.SqSearchActivity
import com.example.yyt_community_plugin.bean.Model
import com.example.yyt_community_plugin.util.AutoFlowLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import io.flutter.plugin.common.MethodCall
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostDetailTest {
    private lateinit var home: Activity

    @Before
    fun prefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").putString("str_shared_sqid", "900").commit()
        // open reads the next intent this activity started, so it must be built before any route
        // is pushed.
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Pushes the route and builds page from the intent home started. It then idles the main looper
     * so work posted during setup has run when the screen is returned.
     */
    private fun <T : Activity> open(page: Class<T>, args: Map<String, Any> = emptyMap()): T {
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to page.name, "arguments" to args))
        val screen = Robolectric.buildActivity(page, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * An absent url becomes empty, so suffix checks on such calls are false instead of throwing.
     */
    private fun url(call: MethodCall) = call.argument<String>("url") ?: ""
    private fun params(call: MethodCall) = JSONObject(call.argument<String>("params")!!)
    /**
     * Builds one comment item. Its text key is commet, the same key the sent comment's params
     * carry.
     */
    private fun comment(id: String, text: String) =
        """{"id":"$id","commet":"$text","userName":"Bob","userid":"7","createDate":"2024-05-01 09:00:00","zanNum":0}"""
    /**
     * Reply for post p1: zsqName and title fill the two title views, and ydnum 4 and plnum 1 give
     * 阅读4 and 评论 1. contentList holds comment c1.
     */
    private val post = """{"code":"200","data":{"id":"p1","zsqId":"501","sqId":"900",
        "zsqName":"Morning runs","authorId":"7","userName":"Ann","title":"Saturday run","content":"<p>10 km</p>",
        "createDate":"2024-05-01 08:00:00","status":"0","ydnum":4,"zancount":3,"plnum":1,"contentList":[${comment("c1", "I'm in")}]}}"""

    @Test
    fun postDetailShowsThePostAndItsCommentsAndSendsALikeAndAComment() {
        val calls = Dart.record("yyt_common_plugin") {
            when {
                url(it).endsWith("/sys/AppPosts/info/p1/61428") -> post
                // After the like, zan_num shows dznum 4 from this reply, not the post's zancount
                // 3.
                url(it).endsWith("/sys/AppPosts/zc") -> """{"code":200,"data":{"status":"0","zan":1,"cai":0,"dznum":4}}"""
                // The new plnum 2 and the two-item list drive the 评论 2 label and an adapter count
                // of 2.
                url(it).endsWith("/sys/AppContent/hf") ->
                    """{"code":200,"data":{"plnum":2,"contentList":[${comment("c1", "I'm in")},${comment("c2", "Me too")}]}}"""
                else -> null
            }
        }
        val screen = open(PostDetailActivity::class.java, mapOf("tzId" to "p1"))
        assertEquals("Morning runs", screen.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Saturday run", screen.findViewById<TextView>(R.id.iv_topic_title).text.toString())
        assertEquals("阅读4", screen.findViewById<TextView>(R.id.yd_num).text.toString())
        assertEquals("评论 1", screen.findViewById<TextView>(R.id.tv_pl).text.toString())
        val comments = screen.findViewById<RecyclerView>(R.id.rv_comment)
        // Laying the list out at 1000 by 4000 binds its rows, so position 0 has a view holder to
        // read.
        comments.measure(exactly(1000), exactly(4000)); comments.layout(0, 0, 1000, 4000)
        assertEquals("I'm in", comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_content).text.toString())

        screen.findViewById<View>(R.id.image_zan).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val like = params(calls.single { url(it).endsWith("/sys/AppPosts/zc") })
        // The like is sent with e 0 and the post id as tzid.
        assertEquals("0", like.getString("e")); assertEquals("p1", like.getString("tzid"))
        assertEquals("4", screen.findViewById<TextView>(R.id.zan_num).text.toString())

        screen.findViewById<EditText>(R.id.et_comment).setText("Me too")
        screen.findViewById<View>(R.id.iv_comment_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sent = params(calls.single { url(it).endsWith("/sys/AppContent/hf") })
        // The comment carries the typed text, the post id and the stored user id.
        assertEquals("Me too", sent.getString("commet")); assertEquals("p1", sent.getString("tzid")); assertEquals("61428", sent.getString("userid"))
        assertEquals("评论 2", screen.findViewById<TextView>(R.id.tv_pl).text.toString())
        assertEquals(2, comments.adapter!!.itemCount)
    }

    @Test
    fun searchShowsTheHistoryAndAKeywordsResultsThatOpenThePost() {
        val calls = Dart.record("yyt_common_plugin") {
            when {
                // History comes back in this order, so child 1 of the flow layout is swim.
                url(it).endsWith("/sys/AppShequ/history/900/61428") -> """{"code":200,"data":["run","swim"]}"""
                url(it).endsWith("/sys/AppPosts/search") -> """{"code":200,"data":[
                    {"id":"p1","title":"Saturday run","plain":"10 km","userName":"Ann","createDate":"2024-05-01 08:00:00","dznum":3,"plnum":1}]}"""
                url(it).contains("/sys/AppShequ/deleteHistory/") -> """{"code":"200"}"""
                else -> null
            }
        }
        val screen = open(SqSearchActivity::class.java)
        val history = screen.findViewById<AutoFlowLayout>(R.id.add_office_check_people_from_normal)
        assertEquals("swim", history.getChildAt(1).findViewById<TextView>(R.id.name).text.toString())

        val box = screen.findViewById<EditText>(R.id.search_content_ss)
        // The spaces are trimmed, so the search params carry run.
        box.setText(" run ")
        // Fires the search the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        val search = params(calls.single { url(it).endsWith("/sys/AppPosts/search") })
        assertEquals("run", search.getString("content")); assertEquals("900", search.getString("sqid"))
        // 共1篇 counts the one result in the reply.
        assertEquals("共1篇", screen.findViewById<TextView>(R.id.tv_tiezi_num).text.toString())
        val results = screen.findViewById<RecyclerView>(R.id.office_search_rv)
        results.measure(exactly(1000), exactly(4000)); results.layout(0, 0, 1000, 4000)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A tapped result starts the next page with the post's id as the tzId extra.
        assertEquals("p1", shadowOf(screen).nextStartedActivity.getStringExtra("tzId"))

        screen.findViewById<View>(R.id.tv_clear_history).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The path of the clear call ends with the community id and then the user id.
        assertEquals("/javaapi/community-service/sys/AppShequ/deleteHistory/900/61428", url(calls.single { url(it).contains("deleteHistory") }))
        // Once the history is cleared, the empty-state view shows.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_no_data).visibility)
    }

    @Test
    fun aPictureChosenForACommentShowsAndGoesWithTheComment() {
        // With this flag off, the sent photo is the picked content URI as is. It is set back to
        // true at the end of the test.
        Model.useAliOss = false
        val calls = Dart.record("yyt_common_plugin") {
            when {
                url(it).endsWith("/sys/AppPosts/info/p1/61428") -> post
                url(it).endsWith("/sys/AppContent/hf") -> """{"code":200,"data":{"plnum":2,"contentList":[]}}"""
                else -> null
            }
        }
        val screen = open(PostDetailActivity::class.java, mapOf("tzId" to "p1"))
        // The add button starts the picker page, which pickImage then plays through.
        screen.findViewById<View>(R.id.iv_comment_image_add).performClick()
        pickImage(screen, "content://media/external/images/media/42")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_comment_image).visibility)
        screen.findViewById<View>(R.id.iv_comment_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("content://media/external/images/media/42", params(calls.single { url(it).endsWith("/sys/AppContent/hf") }).getString("photo"))
        Model.useAliOss = true
    }

    @Test
    fun aPostSharedToQQAndToWeChatReachesTheirApps() {
        val app = RuntimeEnvironment.getApplication()
        // Registers both apps with the shadow package manager so the screen finds them installed.
        for (pkg in listOf("com.tencent.mobileqq", "com.tencent.mm")) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        // Registers a WeChat app id through the fluwx channel before any share.
        Dart.call("com.jarvan/fluwx", "registerApp", mapOf("appId" to "wx5e2a", "android" to true))
        Dart.record("yyt_common_plugin") {
            when {
                url(it).endsWith("/sys/AppPosts/info/p1/61428") -> post
                url(it).endsWith("/gettzqshareqrurl") -> """{"code":200,"data":{"shareUrl":"http://localhost/share/p1"}}"""
                else -> null
            }
        }
        val screen = open(PostDetailActivity::class.java, mapOf("tzId" to "p1"))
        // Opens the share dialog, picks target, presses btn_share and returns the application's
        // next started intent. Each call reopens the dialog.
        fun share(target: Int): Intent {
            screen.findViewById<View>(R.id.layout_share).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val popup = ShadowDialog.getLatestDialog().window!!.decorView
            popup.findViewById<View>(target).performClick()
            popup.findViewById<View>(R.id.btn_share).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedActivity
        }
        val qq = share(R.id.ll_share_qq)
        assertEquals("com.tencent.mobileqq", qq.`package`)
        // QQ gets plain text: 创建人： and the author name, then a space, then the share URL.
        assertEquals("创建人：Ann http://localhost/share/p1", qq.getStringExtra(Intent.EXTRA_TEXT))
        val wx = share(R.id.ll_share_wx)
        assertEquals("com.tencent.mm", wx.component!!.packageName)
        // Rebuilds the WeChat request from the intent's extras to read what was sent.
        val sent = SendMessageToWX.Req().apply { fromBundle(wx.extras) }
        assertEquals("http://localhost/share/p1", (sent.message.mediaObject as WXWebpageObject).webpageUrl)
        // WXSceneSession is the chat scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene)
    }
}
