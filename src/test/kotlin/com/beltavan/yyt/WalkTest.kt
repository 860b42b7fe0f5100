/*
 * A Robolectric walk-through test that starts the home activity, taps through its tabs into the
 * community screens and checks each screen it reaches. Canned JSON replies are registered first,
 * keyed on the request url. Each later screen is built from the intent the previous activity
 * started, so the taps must run in this order. After each step, usable() walks the view tree and
 * reports controls with no size, off the screen, with no word or picture, or covered, and
 * reaches() does the hit test for that last check.
 */
package com.beltavan.yyt

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.MainForJumpInActivity
import com.example.yyt_community_plugin.activity.office.CommunityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.example.yyt_community_plugin.R as Community

/** The way in by touch from the start, on a phone of 360 by 740 dp: each control on the way has a size, lies on the screen and takes the finger. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class WalkTest {
    @Test
    fun fromTheStartThroughTheTabsIntoTheCommunities() {
        // The handler reads the call's "url" argument and picks a reply by its ending. Any other
        // url gets null, and "" stands in when the argument is absent, so that no branch matches.
        Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                url.endsWith("/sys/AppUser/sqtx") -> """{"code":"200","data":{"userName":"Ann","totalcount":"0","page":{"records":[
                   {"id":"11","gfsq":"1","sqName":"Official"},{"id":"22","gfsq":"0","sqName":"Runners"}]}}}"""
                url.endsWith("/sys/AppUser/sqwg") -> """{"code":"200","data":{"appSqSyVO":{"sqname":"Runners","cygs":"2","gfsq":"0"},"appSfzListMenuMaxRole":{"remark":"4"}}}"""
                url.endsWith("/sys/AppShequ/sousuo") -> """{"code":"200","data":[{"sqid":"31","sqName":"Swimmers","remark":"0","sqJoinMethod":"1"}]}"""
                url.contains("/sys/AppShequ/info/22/") -> """{"code":200,"data":{"sqname":"Runners","sqCode":"8812","username":"Ann"}}"""
                else -> null
            }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        usable(home.window.decorView, "home")
        // Tapping the discover tab must switch the pager to page index 1.
        tap(home.findViewById(R.id.discover_layout))
        assertEquals(1, home.findViewById<ViewPager2>(R.id.viewPager).currentItem)

        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to MainForJumpInActivity::class.java.name,
            "arguments" to mapOf("user_Id" to "61428", "level_item4" to "1", "str_offical_iid_" to "11")))
        // Robolectric records the intent the home activity started, and the jump-in screen is
        // built from it, so the route push above has to come first.
        val screen = Robolectric.buildActivity(MainForJumpInActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        usable(screen.window.decorView, "jumpin")
        tap(screen.findViewById(Community.id.main_frag3))
        usable(screen.window.decorView, "communities")
        val strip = screen.findViewById<RecyclerView>(Community.id.list_view_recycle)
        // Adapter position 2 of the strip is the item whose tap must open the community titled
        // Runners.
        tap(strip.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(Community.id.the_office_img_icon_outside2))
        assertEquals("Runners", screen.findViewById<TextView>(Community.id.offical_name_guanfang).text.toString())
        usable(screen.window.decorView, "community")
        tap(screen.findViewById(Community.id.img_offical_set))
        // ShadowDialog gives the dialog shown most recently, which is the settings dialog opened
        // by the tap just before.
        val settings = ShadowDialog.getLatestDialog()
        assertEquals("社区号：8812", settings.findViewById<TextView>(Community.id.msg_qff1).text.toString())
        usable(settings.window!!.decorView, "settings")
        tap(settings.findViewById(Community.id.cancel))
        assertTrue(!settings.isShowing)
        tap(screen.findViewById(Community.id.main_seeitem1))
        usable(ShadowDialog.getLatestDialog().window!!.decorView, "invite")
        ShadowDialog.getLatestDialog().dismiss()
        tap(screen.findViewById(Community.id.the_touxiang_lin))
        usable(screen.window.decorView, "mine")
        // Position 0 of the same strip leads to the search screen; its first result row must start
        // the detail activity.
        tap(strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(Community.id.the_office_img_icon_outsidex))
        usable(screen.window.decorView, "search")
        val results = screen.findViewById<ListView>(Community.id.office_search_listview)
        tap(results.getChildAt(0))
        val detail = Robolectric.buildActivity(CommunityDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        usable(detail.window.decorView, "detail")
    }

    /** Every control and text shown in [root] has a size, lies inside the window (or its scrolling list) and is the view a finger on its middle reaches. */
    private fun usable(root: View, name: String) {
        // Measuring and laying out at the root's current size settles every child's position
        // before any location is read.
        root.measure(exactly(root.width), exactly(root.height)); root.layout(0, 0, root.width, root.height)
        val faults = mutableListOf<String>()
        fun walk(v: View, clip: Rect) {
            if (v.visibility != View.VISIBLE) return
            val r = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
            // A list view is itself clickable but acts as a container, so only its rows count; a
            // text counts only when it shows something.
            val control = (v.isClickable && v !is AbsListView) || (v is TextView && !v.text.isNullOrBlank())
            // Views with no id are skipped, since the label needs a resource entry name.
            if (control && v.id != View.NO_ID) {
                val label = "${v.resources.getResourceEntryName(v.id)} $r"
                // The when records at most one fault per view, the first that holds: a clickable
                // 0×48 image is reported only as "0 px".
                when {
                    v.width <= 0 || v.height <= 0 -> faults += "0 px: $label"
                    !clip.contains(r.centerX(), r.centerY()) -> faults += "off the screen: $label"
                    v.isClickable && ((v is TextView && v !is EditText && v.text.isNullOrBlank()) || (v is ImageView && v.drawable == null && v.background == null)) -> faults += "no word or picture: $label"
                    v.isClickable && !reaches(root, v, r.centerX(), r.centerY()) -> faults += "covered: $label"
                }
            }
            if (v is ViewGroup) {
                // in a scroll view or a list a child may lie below the fold: only its sides are bounded
                val inner = if (v is ScrollView || v is AbsListView || v is RecyclerView) Rect(clip.left, clip.top, clip.right, Int.MAX_VALUE) else clip
                for (i in 0 until v.childCount) walk(v.getChildAt(i), inner)
            }
        }
        walk(root, Rect(0, 0, root.width, root.height))
        // All faults are gathered before the assertion, so one failure lists every broken control
        // on the screen.
        assertTrue("$name:\n" + faults.joinToString("\n"), faults.isEmpty())
    }

    /** Whether the topmost clickable view under (x, y) is [v] or inside it. */
    private fun reaches(root: View, v: View, x: Int, y: Int): Boolean {
        // Searches depth first and tries children from last to first, so a child added later,
        // which is drawn on top, wins over its earlier siblings.
        fun top(g: View): View? {
            if (g.visibility != View.VISIBLE) return null
            val r = IntArray(2).also { g.getLocationInWindow(it) }
            // Bounds are half-open: a point on the right or bottom edge falls outside.
            if (x < r[0] || y < r[1] || x >= r[0] + g.width || y >= r[1] + g.height) return null
            if (g is ViewGroup) for (i in g.childCount - 1 downTo 0) top(g.getChildAt(i))?.let { return it }
            // A view that is not clickable returns null, so the search goes on to earlier siblings
            // and plain views never block the touch.
            return g.takeIf { it.isClickable }
        }
        var hit = top(root)
        // Climbing the parents lets a clickable child inside v count as reaching v: a hit on an
        // icon inside button v climbs to v and returns true.
        while (hit != null && hit !== v) hit = hit.parent as? View
        return hit === v
    }
}
