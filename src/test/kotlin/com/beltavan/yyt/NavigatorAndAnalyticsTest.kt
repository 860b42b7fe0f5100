/*
 * Checks two channels in one run. A navigator2Map call must start AmapRouteActivity with the
 * destination name and a travel mode. A trackAppInstall call must make the analytics SDK emit
 * exactly one $AppInstall event, which is caught through an SAEventListener.
 */
package com.beltavan.yyt

import com.amap.api.navi.AmapRouteActivity
import com.beltavan.yyt.module.home.act.MainActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Its own class (and so its own JVM): the navigator and analytics channels are bound once, to
 * the first engine of the process, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
class NavigatorAndAnalyticsTest {
    @Test
    fun navigatorOpensTheRoutePageAndInstallsAreTracked() {
        val app = RuntimeEnvironment.getApplication()
        // Set up before any channel call so the channels are bound when Dart calls them.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With type 1 the route intent carries navi_type "WALK", and end_name is the endName
        // passed in.
        Dart.call("com.beltavan.yyt.support.amap_navigator", "navigator2Map", mapOf("endLat" to 38.02, "endLng" to 114.52, "endName" to "场馆", "type" to 1))
        // Takes the first intent from the shadow's queue of started activities.
        val route = shadowOf(app).nextStartedActivity
        assertEquals(AmapRouteActivity::class.java.name, route.component!!.className)
        assertEquals("场馆", route.getStringExtra("end_name"))
        assertEquals("WALK", route.getStringExtra("navi_type"))

        val events = mutableListOf<JSONObject>()
        // The listener is registered before the call, because the install event is emitted
        // afterwards.
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(jsonObject: JSONObject) { events.add(jsonObject) }
            override fun login() {}
            override fun logout() {}
            override fun identify() {}
            override fun resetAnonymousId() {}
        })
        // The call is answered at once, but the event arrives later, so the next line waits for it
        // with a longer limit.
        assertTrue(Dart.call("com.beltavan.yyt.support.sensordata_helper", "trackAppInstall").answered)
        Dart.until(10_000) { events.any { it.optString("event") == "\$AppInstall" } }
        // single fails if the install is tracked more than once.
        val install = events.single { it.optString("event") == "\$AppInstall" }
        assertEquals("umeng", install.getJSONObject("properties").getString("DownloadChannel"))
        assertTrue(install.getJSONObject("properties").has("channelSource"))
    }
}
