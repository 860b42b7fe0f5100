/*
 * Runs the directly plugin's coach list, calendar and activities fragments against a local HTTP
 * server, and checks what they request, show and open. The server records each request as method,
 * URI and body, and answers from routes by path. host points Dart at that server, attaches the
 * fragment to a plain FragmentActivity and idles the main looper so replies get shown. texts,
 * textViews and lists walk the view tree for the assertions. Each test instance owns its own
 * server, which stop shuts after the test.
 */
package com.example.yyt_directly_plugin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.beltavan.yyt.Dart
import com.beltavan.yyt.tap
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.base.TransparencyPageActivity
import com.example.yyt_directly_plugin.dialog.LocationDialogFragment
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.fragment.ActivitiesTabFragment
import com.example.yyt_directly_plugin.fragment.CalendarTabFragment
import com.example.yyt_directly_plugin.fragment.CoachListFragment
import com.example.yyt_directly_plugin.util.TimeFormatUtil
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.time.Duration

/** The directly screens have no host in the tree: each is hosted the plainest way, in a FragmentActivity. */
@RunWith(RobolectricTestRunner::class)
class DirectlyScreensTest {
    /**
     * Filled on the server's handler thread in arrival order, and read by the tests only after
     * idling.
     */
    private val requests = mutableListOf<String>()
    private val routes = mutableMapOf<String, String>()
    /**
     * Port 0 lets the system pick a free port, which host reads back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.reader().readText()
            requests.add("${exchange.requestMethod} ${exchange.requestURI} $body")
            // Only the path is looked up, so query strings such as shopId=5 in the activities test
            // don't affect the match.
            val data = routes[exchange.requestURI.path]
            // The route text is put as a string, so data reaches the client as a JSON string
            // field. When no route matches, put with null removes the key, and the reply has no
            // data at all.
            val reply = JSONObject().put("code", 200).put("msg", "ok").put("data", data).toString().toByteArray()
            // The length is the byte array's size, not the text's char count, so replies with
            // multibyte characters are sent whole.
            exchange.sendResponseHeaders(if (data == null) 404 else 200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun host(fragment: Fragment): FragmentActivity {
        // Called before the fragment is added, so requests the fragment makes while being created
        // already go to this server.
        Dart.serveNetData("http://127.0.0.1:${server.address.port}")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists before idle runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity
    }

    /**
     * Advances the main looper 250 ms in five 50 ms steps, running the tasks due in each step. The
     * split gives work that reaches the looper from other threads between steps a chance to run.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * Collects the non-empty texts of visible views depth-first. A hidden group hides the texts of
     * all its children, and buttons count too because they are TextViews.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike texts, this ignores visibility, so callers filter with isShown where that matters.
     */
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows wholly within the list's height. */
    private fun rowsOnScreen(list: RecyclerView) = (0 until list.childCount).count { list.getChildAt(it).bottom <= list.height }

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * One shop record, used as shopInfo by the calendar, countdown and activities tests.
     */
    private val shop = """{"id":5,"name":"East Gym","address":"1 Road","shopLon":"114.5","shopLat":"38.0","businessStartTime":"08:00","businessEndTime":"22:00","business":1,"tel":"","acreage":"","shopDistance":"1.2km"}"""

    @Test
    fun coachListLoadsPageOneThenTheHeadAndOpensAReservation() {
        routes["/javaapi/fitness-service/direct/private/coach/app/V2"] =
            """{"record":[{"coachId":1,"realName":"Coach Li","distance":800,"shopAllVMList":[{"coachId":11,"shopId":5,"shopName":"East Gym","appMemberId":7}]}]}"""
        routes["/javaapi/fitness-service/direct/private/coach/app/appointment"] =
            """[{"coachId":2,"realName":"Coach Wu","shopAllVMList":[]},{"coachId":3,"realName":"Coach Ma","shopAllVMList":[]}]"""
        val activity = host(CoachListFragment.newInstance("114.5", "38.0", 0, "130100"))
        assertTrue(requests[0], requests[0].startsWith("POST /javaapi/fitness-service/direct/private/coach/app/V2 {"))
        // The body is parsed as JSON, so key order and spacing don't matter. Map equality also
        // fails on any extra field.
        assertEquals(mapOf("current" to 1, "size" to 10, "type" to 0), JSON.parseObject(requests[0].substringAfter("V2 ")))
        assertTrue(requests[1].startsWith("POST /javaapi/fitness-service/direct/private/coach/app/appointment"))
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Coach Li", "East Gym", "Coach Wu")))

        // The list whose adapter holds two items is taken as the main one. Its row at position 1
        // yields the V2 record's shop entry in the extras checked below.
        val main = lists(activity.window.decorView).first { it.adapter?.itemCount == 2 }
        assertEquals(2, rowsOnScreen(main))
        tap(main.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_name), ::idle)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TransparencyPageActivity::class.java.name, started.component!!.className)
        assertEquals("lib/page/private_coach_reservation_details/private_coach_reservation_details_page.dart", started.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        // The extra is compared to a Kotlin map by equals, so value types matter. shopId must be
        // the string "5", while the ids and coachAppMemberId are ints, and coachId 11 comes from
        // the shop entry, not the record's coachId 1.
        assertEquals(mapOf("id" to 11, "coachId" to 11, "shopId" to "5", "shopName" to "East Gym", "coachAppMemberId" to 7),
            started.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun calendarShowsTheFirstShopItsDaysAndEachDaysClasses() {
        routes["/javaapi/fitness-service/shop/list"] = """{"record":[{"shopId":5}]}"""
        routes["/javaapi/fitness-service/shop/staff/coach/detail"] = """{"shopInfo":$shop}"""
        routes["/javaapi/fitness-service/league/class/list/v2"] =
            """{"reservedDay":3,"scheduleTimeDetailList":[{"restSign":0},{"restSign":1}],
               "resultList":[{"name":"Spin","labels":["hot"],"classStartTime":"09:00","classEndTime":"10:00","price":"30","kcal":300},
                             {"name":"Yoga","classStartTime":"18:00","classEndTime":"19:00","price":"25","kcal":150}]}"""
        val activity = host(CalendarTabFragment.newInstance("114.5", "38.0", 2, "130100"))
        val shown = texts(activity.window.decorView)
        // Three expected day labels, for offsets 0 to 2, as many as reservedDay asks for.
        val days = (0 until 3).map { TimeFormatUtil.getOldDate(it) }
        // "East Gym " must keep its trailing space, because containsAll matches strings exactly.
        assertTrue(shown.toString(), shown.containsAll(listOf("East Gym ", "营业中", "1 Road") + days + listOf("今天", "休", "Spin", "09:00-10:00", "Yoga", "18:00-19:00")))
        val classLists = requests.filter { it.contains("class/list/v2") }
        // At least one class-list request must carry the date for offset 1 as localDate.
        assertTrue(classLists.toString(), classLists.any { it.contains("\"localDate\":\"${TimeFormatUtil.getFormatDate(1)}\"") })
        // the third day has no schedule entry (the server sent two): a finger on it still opens its page
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        tap(textViews(activity.window.decorView).first { it.text == days[2] }, ::idle)
        assertEquals(2, pager.currentItem)
        // The hidden activity_text confirms that the opened third page is not treated as empty.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activity_text).visibility)
    }

    @Test
    fun aClassOffersCountdownStartsAgainFromTheTimeAReloadGives() {
        routes["/javaapi/fitness-service/shop/list"] = """{"record":[{"shopId":5}]}"""
        routes["/javaapi/fitness-service/shop/staff/coach/detail"] = """{"shopInfo":$shop}"""
        routes["/javaapi/fitness-service/league/class/list/v2"] = """{"reservedDay":1,"scheduleTimeDetailList":[{"restSign":0}],
            "resultList":[{"name":"Spin","classStartTime":"09:00","classEndTime":"10:00","preferentialInfo":{"status":1,"settingType":0,"totalSeconds":100}}]}"""
        val activity = host(CalendarTabFragment.newInstance("114.5", "38.0", 2, "130100"))
        // Re-queries the tree on each call, so it follows the countdown view even after a reload
        // replaces it.
        fun countdown() = textViews(activity.window.decorView).first { it.id == R.id.preferential_countdown_text && it.isShown }
        // Takes the text after the full-width colon as h:m:s and returns minutes × 60 + seconds,
        // ignoring hours. For example, "0:01:40" gives 100.
        fun secondsLeft() = countdown().text.toString().substringAfter("：").split(":").let { it[1].toInt() * 60 + it[2].toInt() }
        // At least 99 allows one second to elapse between the server's 100 and this read.
        assertTrue(secondsLeft() >= 99)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // After 30 simulated seconds at most 71 may remain: 100 − 30 = 70, plus one second of
        // slack.
        assertTrue(secondsLeft() <= 71)
        // back from a booking page the list loads again, and the server counts from 100 seconds again
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("updateClassList", 2))
        idle()
        // At least 98 shows the count restarted near 100 instead of going on from about 70.
        assertTrue(secondsLeft() >= 98)
    }

    @Test
    fun theLocationPromptIsShownAgainWhenItsActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LocationDialogFragment(controller.get()).show(controller.get().supportFragmentManager, "location")
        idle()
        // recreate destroys and rebuilds the activity. The fragment manager restores the dialog
        // fragment under its tag, and the test looks it up again below.
        controller.recreate()
        idle()
        val prompt = controller.get().supportFragmentManager.findFragmentByTag("location") as LocationDialogFragment
        assertTrue(prompt.dialog!!.isShowing)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun activitiesTabMergesTheFourSectionsOfTheShop() {
        routes["/javaapi/fitness-service/shop/list"] = """{"record":[{"shopId":5}]}"""
        routes["/javaapi/fitness-service/shop/staff/coach/detail"] = """{"shopInfo":$shop}"""
        routes["/javaapi/fitness-service/userEcard/listShopECard"] = """[{"id":3,"shopId":5,"name":"Gold Card","salePrice":199.0}]"""
        routes["/javaapi/fitness-service/useractivities/listShopActivity"] = "[]"
        routes["/javaapi/fitness-service/userFissionRedEnvelopeWall/activePage"] =
            """[{"id":4,"activeName":"Red Wall","startTime":"05-01","endTime":"05-31"}]"""
        routes["/javaapi/fitness-service/groupExercise/activeList"] =
            """[{"id":9,"activeName":"Run Club","startTime":"06-01","endTime":"06-02","userNum":12,"joined":0}]"""
        val activity = host(ActivitiesTabFragment.newInstance("114.5", "38.0", 1, "130100"))
        // The group-exercise list is fetched with GET and the shop id from shop/list in its query,
        // while routes still matches it by path alone.
        assertTrue(requests.any { it.startsWith("GET /javaapi/fitness-service/groupExercise/activeList?shopId=5") })
        assertTrue(texts(activity.window.decorView).containsAll(listOf("East Gym ", "Red Wall")))
        // The adapter's items are JSON strings, parsed here to read their fields.
        val rows = (lists(activity.window.decorView).single().adapter as RecyclerAdapter).adapterList.map { JSON.parseObject(it as String) }
        // Rows keep the order e-card, red wall, group run, with holderType 1, 5 and 6. The empty
        // activity list adds no row, and name stands in for activeName where activeName is absent.
        assertEquals(listOf(1 to "Gold Card", 5 to "Red Wall", 6 to "Run Club"), rows.map { it.getIntValue("holderType") to (it.getString("activeName") ?: it.getString("name")) })
        val list = lists(activity.window.decorView).single()
        assertEquals(3, rowsOnScreen(list)) // on a phone's screen
        // the e-card row shows its name and price below its cover, and a finger on the name opens its page
        val card = list.getChildAt(0)
        val name = card.findViewById<TextView>(R.id.tv_card_name)
        // Non-zero widths show that the name and price were laid out. The price text is the
        // salePrice 199.0 exactly as given.
        assertTrue(name.width > 0 && card.findViewById<TextView>(R.id.tv_price).run { width > 0 && text == "199.0" })
        tap(name, ::idle)
        assertEquals("lib/view/preferential_card_detail_page.dart", shadowOf(activity).nextStartedActivity.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        Thread.sleep(500) // ClickUtil drops a second tap within 500 ms
        // The second row is the red-wall entry, tapped by its active_name view.
        tap(list.getChildAt(1).findViewById<TextView>(R.id.active_name), ::idle)
        assertEquals("/lib/red_envelope_wall/view/red_envelope_wall/red_envelope_wall_page.dart",
            shadowOf(activity).nextStartedActivity.getStringExtra(FlutterBoostActivity.EXTRA_URL))
    }
}
