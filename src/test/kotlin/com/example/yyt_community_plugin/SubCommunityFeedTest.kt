/*
 * Robolectric tests of the sub-community feed screen, opened through a flutter_boost route. The
 * first test loads the posts of sub-community 501 and checks card content, a like taken back, the
 * hot tab's reload, and the server check that gates opening a post. The second opens the screen
 * with dataType 3 and switches to the liked tab. Dart.record answers yyt_common_plugin calls by
 * URL suffix and keeps them for assertions.
 */
package com.example.yyt_community_plugin

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.exactly
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.square.PostDetailActivity
import com.example.yyt_community_plugin.activity.square.SubCommonActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubCommunityFeedTest {
    @Test
    fun feedShowsTheSubCommunitysPostsAndACardOpensThePostOnceTheServerAllowsIt() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").putString("str_shared_sqid", "22").commit()
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                // The path holds 1, then the sub-community id 501 and the user id. After the hot
                // tab it holds 0 in place of 1.
                url.endsWith("/sys/AppPosts/new/1/501/61428") -> """{"code":200,"data":[
                    {"id":"p1","zsqId":"501","userName":"Ann","title":"Saturday run","content":"10 km","createDate":"2024-05-01 08:00:00","dznum":3,"plnum":1,"zan":1},
                    {"id":"p2","zsqId":"501","userName":"Bob","content":"Who joins?","createDate":"2024-05-02 08:00:00","piclist":["https://img.example.com/p2.jpg"]}]}"""
                // dznum 2 is the count the rebound card must show after the like is taken back.
                url.endsWith("/sys/AppPosts/zc") -> """{"code":200,"data":{"zan":0,"cai":0,"dznum":2}}"""
                // status 0 is the reply that lets the tapped card open its post.
                url.endsWith("/sys/AppBlack/BlackZsq") -> """{"code":200,"data":{"status":0}}"""
                else -> null
            }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // zsq_iiid supplies the sub-community id in the feed path, and title fills the title view.
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to SubCommonActivity::class.java.name,
            "arguments" to mapOf("zsq_iiid" to "501", "title" to "Morning runs")))
        val screen = Robolectric.buildActivity(SubCommonActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Morning runs", screen.findViewById<TextView>(R.id.title).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.list_view)
        assertEquals(2, list.adapter!!.itemCount)
        // Laying out at 1000 by 4000 binds both cards so their view holders can be read.
        list.measure(exactly(1000), exactly(4000)); list.layout(0, 0, 1000, 4000)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ann", card.findViewById<TextView>(R.id.item_post_name).text.toString())
        assertEquals("3", card.findViewById<TextView>(R.id.text_zan).text.toString())
        val picture = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.image_grid)
        // Once bound, the picture cell's image view has a drawable.
        assertNotNull(picture.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.id_image_view).drawable)
        // Ann takes her like back; a rebound card shows the server's count, not the old one
        card.findViewById<View>(R.id.layout_zan).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Rebinding every row makes card 0 read the data updated from the like reply.
        list.adapter!!.notifyDataSetChanged()
        list.measure(exactly(1000), exactly(4000)); list.layout(0, 0, 1000, 4000)
        assertEquals("2", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_zan).text.toString())
        screen.findViewById<RadioButton>(R.id.rb_hot).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.any { (it.argument<String>("url") ?: "").endsWith("/sys/AppPosts/new/0/501/61428") })

        // card is the view captured before the rebind. Clicking its layout area sends the check.
        card.findViewById<android.view.View>(R.id.layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val check = calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppBlack/BlackZsq") }
        // The check sends the post's zsqId 501 as zsqid.
        assertEquals("501", JSONObject(check.argument<String>("params")!!).getString("zsqid"))
        // The detail page that starts carries p1 as tzId.
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("p1", detail.getStringExtra("tzId"))
    }

    @Test
    fun myTopicsSwitchToTheLikedTabAndListTheLikedPosts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").commit()
        Dart.record("yyt_common_plugin") {
            // The reply depends on e: 1 yields a post by Liked and anything else one by Mine, so
            // the list shows which tab asked.
            val liked = JSONObject(it.argument<String>("params") ?: "{}").optInt("e") == 1
            if ((it.argument<String>("url") ?: "").endsWith("/sys/AppPosts/txTz"))
                """{"code":200,"data":[{"id":"p9","userName":"${if (liked) "Liked" else "Mine"}","content":"x","createDate":"2024-05-01 08:00:00"}]}""" else null
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // There is no sub-community id here, only dataType 3. The txTz route is the only one
        // answered.
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to SubCommonActivity::class.java.name, "arguments" to mapOf("dataType" to 3)))
        val screen = Robolectric.buildActivity(SubCommonActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        screen.findViewById<RadioButton>(R.id.rb_mine_praise).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The liked tab's label adds the count of the one post returned.
        assertEquals("赞过 1", screen.findViewById<RadioButton>(R.id.rb_mine_praise).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.list_view)
        list.measure(exactly(1000), exactly(4000)); list.layout(0, 0, 1000, 4000)
        assertEquals("Liked", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_post_name).text.toString())
    }
}
