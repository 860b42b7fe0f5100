/*
 * Exercises the host app through Robolectric: its startup, the home screen's tabs and back key,
 * and the native channels the Flutter side calls. Calls to native code go through Dart.call, and
 * calls from native code are captured with Dart.record. An EventBus subscriber catches what the
 * channels post to other modules. Robolectric creates MyApplication before each test, so the
 * engine and its channels are already up when a test starts.
 */
package com.beltavan.yyt

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import cn.yunxi.sdk.YxSdkManager
import com.beltavan.yyt.app.MyApplication
import com.beltavan.yyt.module.broadcast.BroadcastUtil
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.util.MessageEvent
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HostAppTest {
    /**
     * Robolectric instantiates the application class named in the manifest, so this cast holds.
     */
    private val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Resolves a color resource, so text colors can be compared as ints.
     */
    private fun color(id: Int) = app.resources.getColor(id)

    /**
     * Subscribes to two event types: a MessageValueEvenbus adds its message, and a MessageEvent
     * adds itself.
     */
    class Events {
        val received = mutableListOf<Any>()
        @Subscribe fun on(event: MessageValueEvenbus) { received.add(event.message) }
        @Subscribe fun on(event: MessageEvent) { received.add(event) }
    }

    @Test
    fun startSetsUpBoostChannelsAndGatesTheYunxiSdkOnShowPolicy() {
        // MyApplication.onCreate has already run, and it set up the engine.
        assertTrue(FlutterBoost.instance().engine != null)
        // a channel with no handler answers "not implemented"; these handlers leave unknown methods unanswered
        for (channel in listOf("com.lanralor.yyt.broadcast", "com.lanralor.yyt.tabbar", "com.lanralor.yyt.driectly", "com.beltavan.yyt.apk")) {
            assertFalse(channel, Dart.call(channel, "no_such_method").notImplemented)
        }
        assertTrue(Dart.call("no.such.channel", "x").notImplemented)
        assertTrue(com.taobao.accs.ACCSClient.getConfig("default") != null)
        // The shared preferences plugin keeps Flutter's keys under a flutter. prefix in the
        // FlutterSharedPreferences file, so this write matches a value stored from Dart.
        assertFalse(YxSdkManager.getInstance().isInitialized)
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putBoolean("flutter.showPolicy", true).commit()
        // onCreate runs a second time after the flag is written, and this time the SDK
        // initializes.
        app.onCreate()
        assertTrue(YxSdkManager.getInstance().isInitialized)
    }

    @Test
    fun homeTabsSwitchPagesAndHighlight() {
        val activity = home()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val homeText = activity.findViewById<TextView>(R.id.home_text)
        val discoverText = activity.findViewById<TextView>(R.id.discover_text)
        // Home starts selected, so its label uses the app red color.
        assertEquals(color(R.color.app_red), homeText.currentTextColor)

        activity.findViewById<View>(R.id.discover_layout).performClick()
        // Clicking a tab moves the pager to its page and highlights only that tab's label.
        assertEquals(1, pager.currentItem)
        assertEquals(color(R.color.app_red), discoverText.currentTextColor)
        assertEquals(color(R.color.gray_text_tab), homeText.currentTextColor)

        activity.findViewById<View>(R.id.add_layout).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(color(R.color.gray_text_tab), discoverText.currentTextColor)

        activity.findViewById<View>(R.id.mine_layout).performClick()
        // A second click on the already selected tab leaves the pager on page 4.
        activity.findViewById<View>(R.id.mine_layout).performClick()
        assertEquals(4, pager.currentItem)
        assertEquals(color(R.color.app_red), activity.findViewById<TextView>(R.id.mine_text).currentTextColor)
    }

    @Test
    fun backTellsFlutterAndASecondPressCloses() {
        // Recording starts before the activity is built, so nothing sent during startup or the key
        // presses is missed.
        val keyBacks = Dart.record("com.lanralor.yyt.tabbar")
        val activity = home()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The first back press does not finish the activity; the second does, and each press is
        // reported to Flutter as onKeyBack.
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        Dart.idle()
        assertEquals(listOf("onKeyBack", "onKeyBack"), keyBacks.map { it.method })
    }

    @Test
    fun broadcastBarShowsMessagesInTurnThenTellsFlutter() {
        home()
        val toDart = Dart.record("com.lanralor.yyt.broadcast")
        // Each item carries an empty imageUrl and a single repeat.
        fun item(text: String) = mapOf("item" to mapOf("imageUrl" to "", "content" to text, "repeatNum" to 1, "broadType" to 2))
        Dart.call("com.lanralor.yyt.broadcast", "broadcastDataItem", item("first"))
        Dart.call("com.lanralor.yyt.broadcast", "broadcastDataItem", item("second"))
        // The first item shows at once, and the second waits in BroadcastUtil.data.
        val bar = BroadcastUtil.floatingView!!
        val text = bar.findViewById<TextView>(R.id.textView)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("first", text.text.toString())
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, bar.layoutParams.width)
        toDart.clear()
        // Runs up to 20 s of looper time. On every round, the queue must already be empty once the
        // second message is on screen, and the loop ends when Flutter is told the bar went away.
        Dart.until(20_000) {
            if (text.text.toString() == "second") assertTrue(BroadcastUtil.data.isEmpty())
            toDart.isNotEmpty()
        }
        assertEquals("second", text.text.toString())
        // Only one broadcastDidHidden is sent, after the last queued message has shown.
        assertEquals(listOf("broadcastDidHidden"), toDart.map { it.method })

        Dart.call("com.lanralor.yyt.broadcast", "showBroadcastTopFit", mapOf("pageName" to "x/my_order_list_page"))
        // A page name ending in my_order_list_page moves the bar down by the px_335 dimension.
        assertEquals(app.resources.getDimension(R.dimen.px_335), bar.translationY)
        Dart.call("com.lanralor.yyt.broadcast", "hiddenBroadcast", mapOf("isHidden" to true))
        assertEquals(View.GONE, bar.visibility)

        val events = Events().also { EventBus.getDefault().register(it) }
        Dart.call("com.lanralor.yyt.broadcast", "discoverSelectIndex", mapOf("index" to 1))
        Dart.call("com.lanralor.yyt.broadcast", "discoverSelectIndex", mapOf("index" to 0))
        EventBus.getDefault().unregister(events)
        // EventBus delivers on the posting thread by default, so both events are in the list as
        // soon as the calls return.
        assertEquals(listOf<Any>("switchToTuijian", "switchToOther"), events.received)
    }

    @Test
    fun tabBarCommandsReachTheHomeScreen() {
        val activity = home()
        Dart.call("com.lanralor.yyt.tabbar", "changeIndex", mapOf("index" to 3))
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        Dart.call("com.lanralor.yyt.tabbar", "hideTabBar", mapOf("isHidden" to true))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom).visibility)

        val denied = Dart.call("com.lanralor.yyt.tabbar", "requestPermission", mapOf("name" to "android.permission.CAMERA"))
        // The request stays open until a permission result arrives with request code 1001.
        assertFalse(denied.answered)
        shadowOf(activity).grantPermissions("android.permission.CAMERA")
        // Grant result 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1001, arrayOf("android.permission.CAMERA"), intArrayOf(0))
        Dart.idle()
        assertEquals(true, denied.value)
        // Once the permission is granted, a new request is answered straight away.
        assertEquals(true, Dart.call("com.lanralor.yyt.tabbar", "requestPermission", mapOf("name" to "android.permission.CAMERA")).value)

        val events = Events().also { EventBus.getDefault().register(it) }
        Dart.call("com.lanralor.yyt.tabbar", "handlePushInfo", mapOf("isOffline" to false, "type" to "100", "yyttype" to 2, "sqId" to "9"))
        Dart.call("com.lanralor.yyt.tabbar", "handlePushInfo", mapOf("isOffline" to false, "type" to "community", "messageType" to 1))
        EventBus.getDefault().unregister(events)
        // Each handlePushInfo call posts exactly one MessageEvent, in call order. The yyttype push
        // carries its sqId under the key sqid.
        val (push, community) = events.received.map { it as MessageEvent }
        assertEquals("fromPushHelper", push.msg1)
        assertEquals("9", push.myMapfromPush!!["sqid"])
        assertEquals(1, community.msg)
    }

    @Test
    fun apkChannelHashesDeletesNamesAndInstalls() {
        home()
        val apk = File(app.filesDir, "update.apk").apply { writeText("a") }
        val md5 = Dart.call("com.beltavan.yyt.apk", "getMD5", mapOf("path" to apk.path))
        // Awaited with until, since the digest reply can come after the first idle.
        Dart.until { md5.answered }
        assertEquals("0cc175b9c0f1b6a831c399e269772661", md5.value)
        assertEquals("umeng", Dart.call("com.beltavan.yyt.apk", "getChannelName").value)

        Dart.call("com.beltavan.yyt.apk", "install", mapOf("path" to apk.path))
        // The install intent is started from the application context, so it is read from the
        // application's shadow.
        val install = shadowOf(app as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is exposed through the app's content-provider authority, not as a file URI.
        assertEquals("com.beltavan.yyt.provider", install.data!!.authority)

        Dart.call("com.beltavan.yyt.apk", "delete", mapOf("path" to apk.path))
        // The file is gone as soon as the call and its idle return.
        assertFalse(apk.exists())
    }

    @Test
    fun agreementPageOpensFromItsActionWithTitleAndUrl() {
        val intent = Intent("com.beltavan.yyt.protocolWeb").setPackage(app.packageName)
            .putExtra("url", "https://login-app.example/privacyagreement.html").putExtra("name", "隐私政策")
        val resolved = app.packageManager.resolveActivity(intent, 0)!!
        // The custom action resolves to AgreementActivity within the app's own package.
        assertEquals(AgreementActivity::class.java.name, resolved.activityInfo.name)
        val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.header_text).text.toString())
        // The header shows the name extra, and the WebView loads the url extra.
        assertEquals("https://login-app.example/privacyagreement.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        page.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun flutterRoutesOpenInBoostContainersAndNativeRoutesStartTheirActivity() {
        val activity = home()
        Dart.call("flutter_boost", "pushFlutterRoute", mapOf("pageName" to "http_log", "arguments" to mapOf("a" to 1)))
        val flutter = shadowOf(activity).nextStartedActivity
        // A Flutter route opens a FlutterBoostActivity whose url extra is the page name.
        assertEquals(FlutterBoostActivity::class.java.name, flutter.component!!.className)
        assertEquals("http_log", flutter.getStringExtra("url"))
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to AgreementActivity::class.java.name, "arguments" to mapOf("name" to "协议")))
        val native = shadowOf(activity).nextStartedActivity
        // A native route starts the activity named by pageName, with its arguments copied into the
        // intent extras.
        assertEquals(AgreementActivity::class.java.name, native.component!!.className)
        assertEquals("协议", native.getStringExtra("name"))
    }
}
