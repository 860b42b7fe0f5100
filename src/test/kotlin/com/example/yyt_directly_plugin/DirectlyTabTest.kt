/*
 * Robolectric tests that host DirectlyTabFragment in a bare FragmentActivity and drive it through
 * touches, dialogs and started activities. The first test stores a saved address far from a faked
 * GPS fix and expects a dialog whose reselect button starts ChooseAddressActivity. It then serves
 * that chooser's searches from a MockWebServer, reached through the baidu.search.url system
 * property, taps a result, and follows that result back to the UI channel, to shared preferences
 * and to the tab. The second answers the common plugin's HTTP calls with fixed JSON and checks the
 * e-card button on each ViewPager page. Both rely on idle() to let posted and delayed work run.
 */
package com.example.yyt_directly_plugin

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.beltavan.yyt.Dart
import com.beltavan.yyt.tap
import com.example.yyt_directly_plugin.activity.ChooseAddressActivity
import com.example.yyt_directly_plugin.fragment.DirectlyTabFragment
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Nothing in the tree hosts the directly tab: it is hosted the plainest way, in a FragmentActivity. */
@RunWith(RobolectricTestRunner::class)
class DirectlyTabTest {
    /**
     * Advances the main looper's clock 100 ms at a time, ten times. Work that posts further
     * delayed work within about a second therefore also runs, where a single idle would run only
     * what is already due.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Collects every Button under v, depth first in child order. The dialog's buttons are found
     * this way because the test knows only their text, not their ids.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFarSavedAddressAsksAndTheChooserReturnsTheNewAddress() {
        val app = RuntimeEnvironment.getApplication()
        // Every call on the common plugin channel gets the same success envelope with null data,
        // so the tab's requests succeed but carry no content.
        Dart.record("yyt_common_plugin") { """{"code":200,"msg":"ok","data":null}""" }
        // Written under the FlutterSharedPreferences file and the flutter. prefix that Flutter's
        // shared_preferences plugin uses on Android, so Dart reads it as chooseLocation. The point
        // 39.9, 116.4 lies roughly 260 km from the fix set below (38.02, 114.52), which is why the
        // test expects the tab to ask before using it.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putString("flutter.chooseLocation",
            """{"subCityName":"Old Home","cityCode":"130100","cityName":"石家庄市","lat":39.9,"lon":116.4}""").commit()
        // the manifest declares what the tab asks for (location) and what NetUtil reads (network state)
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
        assertTrue(declared.containsAll(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_NETWORK_STATE)))
        // Robolectric denies permissions until they are granted, so without this the fragment's
        // permission check fails and no fix is read.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        // ShadowLocationManager returns this Location from getLastKnownLocation for the GPS
        // provider. No location updates are ever delivered.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.02; longitude = 114.52 })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists before idle() runs the
        // work it posted.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DirectlyTabFragment()).commitNow()
        idle()

        // This is the last dialog shown in the test. It is the confirm dialog only because the tab
        // shows no later one.
        val confirm = ShadowDialog.getLatestDialog()
        // single() fails the test if no button, or more than one, carries this text.
        buttons(confirm.window!!.decorView).single { it.text == "重选地址" }.performClick()
        // Pops the oldest intent started from host and not yet read. If the tab started nothing it
        // is null, and the !! below throws.
        val choose = shadowOf(host).nextStartedActivity
        assertEquals(ChooseAddressActivity::class.java.name, choose.component!!.className)
        // The chooser's cityName extra is expected to carry the saved subCityName, "Old Home", not
        // the saved cityName.
        assertEquals("Old Home", choose.getStringExtra("cityName"))

        // Baidu's search server, played here: a place near the asked point, or one named after the typed keyword
        val search = MockWebServer().apply { setDispatcher(object : Dispatcher() {
            // Any path but /poi/nearby gets 404. An empty keyword is the nearby case: the single
            // place is named "Near " plus the location parameter, so the test can see which point
            // was asked. A keyword names the place after itself.
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl
                if (url.encodedPath() != "/poi/nearby") return MockResponse().setResponseCode(404)
                // The !! throws inside the dispatcher only when the keyword parameter is absent
                // altogether. An empty keyword falls through to the nearby name.
                val name = url.queryParameter("keyword")!!.ifEmpty { "Near " + url.queryParameter("location") }
                // Every reply puts its place at 38.1, 114.6 with the province and city fixed here,
                // so the city the test later checks comes from this body.
                return MockResponse().setBody("""{"allPoi":[{"name":"$name","address":"1 Road","province":"河北省","city":"石家庄市","location":{"latitude":38.1,"longitude":114.6}}]}""")
            }
        }) }
        // Set before the chooser is built, so its very first search already goes to this server.
        System.setProperty("baidu.search.url", search.url("/").toString())
        // Built from the very intent the tab started, so the chooser gets the same lat, lon and
        // cityName extras.
        val chooser = Robolectric.buildActivity(ChooseAddressActivity::class.java, choose).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.rv_address)
        fun shows(title: String) { // the reply comes from another thread, then on the main looper
            // A RecyclerView binds rows only during layout, so measure (unspecified both ways) and
            // a 1000 x 1000 layout are needed first. Without them childCount would not reflect the
            // newest adapter data.
            fun titles() = list.run { measure(0, 0); layout(0, 0, 1000, 1000)
                (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.item_address_title).text.toString() } }
            // Waits until the shown titles are exactly the expected one. The assert after it gives
            // a readable failure if they never are.
            Dart.until { titles() == listOf(title) }
            assertEquals(listOf(title), titles())
        }
        // Expects the first request to send location as the lat and lon extras joined by a comma,
        // with no keyword.
        shows("Near ${choose.getStringExtra("lat")},${choose.getStringExtra("lon")}")
        // Typing is expected to replace the list with the keyword search, whose one place the
        // dispatcher names after the keyword.
        chooser.findViewById<EditText>(R.id.et_search).setText("New Place")
        shows("New Place")
        // a finger on the place's title reaches the row's clickable layout; the place is sent and kept with its city
        val ui = Dart.record("com.lanralor.yyt.ui")
        val title = list.getChildAt(0).findViewById<View>(R.id.item_address_title)
        tap(title, ::idle)
        val result = shadowOf(chooser)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("New Place", result.resultIntent.getStringExtra("title"))
        // single() requires exactly one changeLocation call. Its location argument is a JSON
        // string, parsed here for cityName.
        assertEquals("石家庄市", JSONObject(ui.single { it.method == "changeLocation" }.argument<String>("location")!!).getString("cityName"))
        assertEquals("石家庄市", JSONObject(app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getString("flutter.chooseLocation", null)!!).getString("cityName"))
        // Stopped before the tab step, which makes no search request.
        search.shutdown()

        // Robolectric does not pass results between activities by itself. receiveResult hands the
        // chooser's result intent to host, so the tab's result handling runs.
        shadowOf(host).receiveResult(choose, Activity.RESULT_OK, result.resultIntent)
        idle()
        assertEquals("New Place", host.findViewById<TextView>(R.id.address_title).text.toString())
    }

    @Test
    fun eCardButtonIsHiddenOnTheCoachTabAndOpensItsPageOnTheClassTab() {
        val app = RuntimeEnvironment.getApplication()
        // Answers by URL: the marketing check returns true, the shop list holds one shop with id
        // 5, and the coach-detail call returns that shop. Any other URL gets null.
        Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                url.endsWith("/marketing/checkWhetherMarketing") -> """{"code":200,"data":true}"""
                url.endsWith("/shop/list") -> """{"code":200,"data":{"record":[{"shopId":5}]}}"""
                url.endsWith("/shop/staff/coach/detail") -> """{"code":200,"data":{"shopInfo":{"id":5,"name":"East Gym","address":"1 Road","shopLon":"114.5","shopLat":"38.0","businessStartTime":"08:00","businessEndTime":"22:00","business":1,"tel":"","acreage":"","shopDistance":""}}}"""
                else -> null
            }
        }
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.02; longitude = 114.52 })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DirectlyTabFragment()).commitNow()
        idle()
        // Found through host because the fragment's view sits inside host's content.
        val eCard = host.findViewById<Button>(R.id.btn_to_ecard)
        assertEquals(View.GONE, eCard.visibility)

        // Switches to the second page. idle lets the page change, and anything it posts, run
        // before the visibility check.
        host.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        assertEquals(View.VISIBLE, eCard.visibility)
        tap(eCard, ::idle)
        // The intent is expected to carry this Flutter route in FlutterBoostActivity's EXTRA_URL.
        assertEquals("lib/view/preferential_activities_page.dart", shadowOf(host).nextStartedActivity.getStringExtra(FlutterBoostActivity.EXTRA_URL))
    }
}
