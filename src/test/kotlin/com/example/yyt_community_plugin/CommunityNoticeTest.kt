/*
 * Robolectric tests for three notice screens: the post-notice list, the notification switches for
 * each community, and the community notices opened from a push. Each test stores its user id in
 * FlutterSharedPreferences, sets up MainActivity, pushes the screen's route on the flutter_boost
 * channel, and builds the activity from the intent MainActivity started. Requests on the
 * yyt_common_plugin channel are answered and recorded by Dart.record, so each test can check the
 * url and JSON params that were sent as well as the rows that were shown.
 */
package com.example.yyt_community_plugin

import android.content.Context
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.tap
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.MainForJumpInActivity
import com.example.yyt_community_plugin.activity.square.MsgNoticeActivity
import com.example.yyt_community_plugin.activity.square.SqNoticeActivity
import com.example.yyt_community_plugin.activity.square.TzNoticeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityNoticeTest {
    @Test
    fun postNoticesOpenedFromFlutterListTheServersRecords() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putString("str_shared_userid", "61428").commit()
        // Every getNetData call gets one record with a title, body and date. Other methods get
        // null.
        val calls = Dart.record("yyt_common_plugin") {
            if (it.method != "getNetData") null
            else """{"code":200,"data":{"records":[{"tzTitle":"Title A","content":"Body A","createdate":"2024-01-02 10:00:00"}]}}"""
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to TzNoticeActivity::class.java.name, "arguments" to emptyMap<String, Any>()))
        val intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(TzNoticeActivity::class.java, intent).setup().get()
        // Idling lets the list load run before the request and the rows are checked.
        shadowOf(Looper.getMainLooper()).idle()

        val request = calls.single { it.method == "getNetData" }
        assertEquals("/javaapi/community-service/sys/AppMsgNotifySet/getMsgNotifyList", request.argument<String>("url"))
        val params = JSONObject(request.argument<String>("params")!!)
        // This list sends type 1. The push test below expects type 0 for the community notices.
        assertEquals("1", params.getString("type"))
        assertEquals("61428", params.getString("userid"))

        val list = screen.findViewById<RecyclerView>(R.id.rv)
        // measure(0, 0) means an unspecified size. The layout then gives the list a screen-sized
        // area, so row 0 gets a view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Title A", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Body A", row.findViewById<TextView>(R.id.content).text.toString())
    }

    @Test
    fun aCommunitysNotificationSwitchSendsItsChangeAndFlipsItsIcon() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").putString("str_shared_sqid", "900").commit()
        // Holds the switch state on the server side. The update call stores the status it was
        // sent, and the next list reply reports it.
        var tz = "1"
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            // This runs before the reply is chosen, so a list reload after the update already sees
            // the new status.
            if (url.endsWith("/sys/AppMsgNotifySet/update")) tz = JSONObject(it.argument<String>("params")!!).getString("status")
            if (url.endsWith("/sys/AppSfz/list")) """{"code":200,"data":{"zsqlist":[{"sqname":"Runners","zsqid":"7","zsqTz":"$tz"}],"fzlist":[]}}"""
            else """{"code":200}"""
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to MsgNoticeActivity::class.java.name, "arguments" to emptyMap<String, Any>()))
        val screen = Robolectric.buildActivity(MsgNoticeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv_msg_notice)
        // Reads which drawable resource the first row's switch icon was made from.
        fun switchIcon() = shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.ivSwitch).drawable).createdFromResId
        assertEquals(R.mipmap.icon_notice_open, switchIcon())

        // a finger on the community's name reaches the row's clickable layout
        val name = list.getChildAt(0).findViewById<TextView>(R.id.name)
        tap(name)
        // One tap sends one update, which turns community 7 from 1 to 0. The icon then changes to
        // the closed drawable.
        val update = JSONObject(calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppMsgNotifySet/update") }.argument<String>("params")!!)
        assertEquals(listOf("7", "0"), listOf(update.getString("sqid"), update.getString("status")))
        assertEquals(R.mipmap.icon_notice_close, switchIcon())
    }

    @Test
    fun aCommunityNoticePushMarksTheNoticesReadAndOpensThemWithTheirDates() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").putString("flutter.userJson", """{"memberId":"m1"}""").commit()
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                url.endsWith("/sys/AppMsgNotifySet/getMsgNotifyList") ->
                    """{"code":200,"data":{"records":[{"sqName":"Runners","content":"Ann joined","createdate":"yesterday"}]}}"""
                url.endsWith("/sys/AppMsgNotifySet/updateMsgLogLastTime") -> """{"code":200}"""
                else -> null
            }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to MainForJumpInActivity::class.java.name, "arguments" to mapOf("user_Id" to "61428")))
        // Opens the community main screen for user 61428. main_frag3 is clicked before the push is
        // delivered.
        val community = Robolectric.buildActivity(MainForJumpInActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        community.findViewById<TextView>(R.id.main_frag3).performClick()
        // Sends an online community push of message type 0 on the tab-bar channel.
        Dart.call("com.lanralor.yyt.tabbar", "handlePushInfo", mapOf("isOffline" to false, "type" to "community", "messageType" to 0))

        // The push is expected to mark the notices read with type 0 and then start the community
        // notice list.
        val read = calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppMsgNotifySet/updateMsgLogLastTime") }
        assertEquals("0", JSONObject(read.argument<String>("params")!!).getString("type"))
        val notices = shadowOf(community).nextStartedActivity
        assertEquals(SqNoticeActivity::class.java.name, notices.component!!.className)
        val screen = Robolectric.buildActivity(SqNoticeActivity::class.java, notices).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // a date the server sends in another form is shown as it came
        assertEquals("yesterday", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.date).text.toString())
    }
}
