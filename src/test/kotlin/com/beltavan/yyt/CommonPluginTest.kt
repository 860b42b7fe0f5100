/*
 * Drives the common plugin's native channels from a simulated Dart side, against a local HTTP
 * server and Robolectric's shadows. Each test builds MainActivity and sends calls through
 * Dart.call, which lets the main looper run. It then checks the reply, the started intent, the
 * window state or the server's request log. Replies that come back from another thread are awaited
 * with Dart.until instead of a single idle.
 */
package com.beltavan.yyt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import com.beltavan.yyt.module.home.act.MainActivity
import com.beltavan.yyt.module.http.HttpCommCallback
import com.beltavan.yyt.module.http.HttpUserUtil
import com.example.yyt_common_plugin.util.AppData
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.EnvUtil
import com.example.yyt_common_plugin.util.HttpUtil
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CommonPluginTest {
    /**
     * One line per request: method, URI, shopId header and body, in arrival order, so the
     * assertions can compare the whole list at once.
     */
    private val requests = mutableListOf<String>()
    /**
     * Reply for any path ending in sqtx. A test reassigns it to see how the caller handles a
     * different body.
     */
    private var sqtxReply = """{"code":200,"msg":"ok","data":"{\"sqcount\":3}"}"""
    /**
     * Port 0 makes the system pick a free port, which is read back through server.address.port. A
     * path ending in missing gets status 404; every other path gets 200 with pong, except the sqtx
     * path.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.reader().readText()
            requests.add("${exchange.requestMethod} ${exchange.requestURI} shop=${exchange.requestHeaders.getFirst("shopId")} $body")
            val reply = if (exchange.requestURI.path.endsWith("sqtx")) sqtxReply else "pong"
            val status = if (exchange.requestURI.path.endsWith("missing")) 404 else 200
            // The declared length is the byte count of the reply rather than its character count,
            // so the client reads the body in full.
            exchange.sendResponseHeaders(status, reply.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun home(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** PictureSelector ignores an open that comes within 800 ms of the last one (a double tap): a pick waits that long. */
    private fun homeForAPick(): Activity = home().also { Thread.sleep(800) }

    /**
     * Records each success value, and the word fail for each failure, so the order and outcome of
     * several calls can be checked in one list.
     */
    private class Answer<T> : Callback<T> {
        val got = mutableListOf<Any?>()
        override fun onSuccess(t: T) { got.add(t) }
        override fun onFail() { got.add("fail") }
    }

    @Test
    fun httpBridgeGoesThroughTheDartSideToTheServer() {
        // The base URL uses the port of the server above. urlEnv 3 is the value the later
        // HttpUtil.urlEnv call must get back.
        Dart.serveNetData("http://127.0.0.1:${server.address.port}/", urlEnv = 3)
        val answer = Answer<String>()
        HttpUtil.getDataFromNet("api/list", mutableMapOf<String, Any>("page" to 2), answer)
        HttpUtil.getDataFromNet("api/save", false, "77", mutableMapOf<String, Any>("name" to "a"), answer)
        HttpUtil.getDataFromNet("api/missing", mutableMapOf<String, Any>(), answer)
        Dart.idle()
        // The empty shop value in the GET lines comes from serveNetData sending an empty shopId
        // header when none was given. The missing path turns into a 404, then an error reply, and
        // so reaches onFail.
        assertEquals(listOf("GET /api/list?page=2 shop= ", "POST /api/save shop=77 {\"name\":\"a\"}", "GET /api/missing shop= "), requests)
        assertEquals(listOf<Any?>("pong", "pong", "fail"), answer.got)

        val env = Answer<Int>()
        HttpUtil.urlEnv(env)
        Dart.idle()
        assertEquals(listOf<Any?>(3), env.got)

        var count: String? = null
        HttpUserUtil.getCommunityMessageCount("u1", object : HttpCommCallback() {
            override fun onSuccess(code: Int, msg: String?, info: String?) { count = "$code $msg $info" }
        })
        Dart.idle()
        // The data field arrives as a JSON string inside the reply and is passed through unchanged
        // as info.
        assertEquals("200 ok {\"sqcount\":3}", count)
        assertTrue(requests.last().startsWith("POST /javaapi/community-service/sys/AppUser/sqtx"))
        // After the sqtx reply is emptied, the same call is expected to reach onError with 500
        // instead of onSuccess.
        sqtxReply = ""
        HttpUserUtil.getCommunityMessageCount("u1", object : HttpCommCallback() {
            override fun onSuccess(code: Int, msg: String?, info: String?) { count = "$code" }
            override fun onError(code: Int, msg: String?) { count = "error $code" }
        })
        Dart.idle()
        assertEquals("error 500", count)

        // record replaces the HTTP handler on this channel, so from here on calls are captured and
        // answered with null instead of going to the server.
        val tracked = Dart.record("yyt_common_plugin")
        HttpUtil.buriedPoint("open", "home", params = mutableMapOf("id" to 3))
        Dart.idle()
        // isUpId, isUpTime and isStart are not passed, so these values are buriedPoint's defaults;
        // params travels as a JSON string.
        assertEquals(mapOf("event" to "open", "pageTitle" to "home", "isUpId" to true, "isUpTime" to false, "isStart" to false, "params" to "{\"id\":3}"),
            tracked.single().arguments)
    }

    @Test
    fun utilChannelStartsSettingsAndSmsAndKeepsEnvAndGpsState() {
        val activity = home()
        val channel = "com.beltavan.yyt.support.util"
        // answered shows that the handler replied. The intent the handler started is then taken
        // from the activity's shadow.
        assertTrue(Dart.call(channel, "goSetting").answered)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(Dart.call(channel, "actionSetting").answered)
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals("SMS Sent!", Dart.call(channel, "sendSMS", mapOf("message" to "hi", "recipients" to "10086")).value)
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:10086", sms.dataString)
        assertEquals("hi", sms.getStringExtra("sms_body"))

        Dart.call(channel, "initEnv", mapOf("urlEnv" to 2, "resourceUrl" to "https://res/", "ossImgDomain" to "https://oss/", "videoDomain" to "https://video/"))
        assertEquals(2, EnvUtil.mUrlEnv)
        assertEquals("https://oss/a.png", EnvUtil.imageURL("a.png"))
        assertEquals("https://video/v.mp4", EnvUtil.videoURL("v.mp4"))
        // An initEnv call without the domain keys is answered with an error instead of changing
        // EnvUtil.
        assertTrue(Dart.call(channel, "initEnv", mapOf("urlEnv" to 2)).error != null)
        Dart.call(channel, "setWechatInstall", mapOf("hasWechat" to true))
        assertTrue(AppData.hasWechat)

        val location = shadowOf(activity.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With both location providers off, the GPS check reports false.
        assertEquals(false, Dart.call(channel, "getGpsServer").value)
        val gps = Dart.record(channel)
        // After initListener, a providers-changed broadcast makes native code call gps on this
        // channel with the new state. The main looper must run for the receiver to fire.
        assertTrue(Dart.call(channel, "initListener").answered)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("gps", gps.last().method)
        assertEquals(true, gps.last().arguments)
    }

    @Test
    fun imagePickerOpensPictureSelectorAndRepliesThePicks() {
        val activity = homeForAPick()
        // The picker's result comes back through the static PictureSelectionConfig.listener, so
        // the test plays the picker by calling that listener directly. The reply lists each item's
        // realPath in order.
        val picked = Dart.call("com.beltavan.yyt.image_picker", "pickImageFromPhoto", mapOf("maxSize" to 3))
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = "/sdcard/a.jpg" }, LocalMedia().apply { realPath = "/sdcard/b.png" }))
        Dart.idle()
        assertEquals(listOf("/sdcard/a.jpg", "/sdcard/b.png"), picked.value)

        // Waits out the 800 ms gap again, so the second open is not taken for a double tap.
        Thread.sleep(800)
        val cancelled = Dart.call("com.beltavan.yyt.image_picker", "pickVideo", mapOf("cachePath" to File(activity.cacheDir, "thumbs").path))
        // pickVideo creates the cachePath directory before the picker returns anything.
        assertTrue(File(activity.cacheDir, "thumbs").isDirectory)
        PictureSelectionConfig.listener.onCancel()
        Dart.idle()
        // A cancelled pick is answered with an empty list, not an error.
        assertEquals(emptyList<String>(), cancelled.value)
    }

    @Test
    fun pickedVideoSendsItsThumbnailPathAndDurationToDart() {
        val activity = homeForAPick()
        val thumbs = File(activity.cacheDir, "thumbs")
        // The listener is opened before the pick, so the event sent after the result cannot be
        // missed.
        val events = Dart.listen("com.beltavan.yyt.image_picker_e")
        Dart.call("com.beltavan.yyt.image_picker", "pickVideo", mapOf("cachePath" to thumbs.path))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric decodes no video: the picked file holds its one frame as a PNG
        val video = File(activity.cacheDir, "v.mp4").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { realPath = video.path; duration = 5000 }))
        Dart.until { events.isNotEmpty() }
        // Each event is a list holding one map per picked video.
        val event = (events.single() as List<*>).single() as Map<*, *>
        assertEquals(listOf(video.path, 5000), listOf(event["videoPath"], event["duration"]))
        // The thumbnail is written inside cachePath and must not be empty.
        assertEquals(thumbs, File(event["thumb"] as String).parentFile)
        assertTrue(File(event["thumb"] as String).length() > 0)
    }

    @Test
    fun packageInfoChannelReportsVersionAndCache() {
        val app = RuntimeEnvironment.getApplication()
        home()
        val channel = "com.beltavan.yyt.packageInfo_support"
        assertEquals("1.0.0", Dart.call(channel, "appVersion").value)
        // 3 × 1024 bytes are what the size call reports as 3.0K.
        File(app.cacheDir, "img").apply { mkdirs(); File(this, "a").writeBytes(ByteArray(3 * 1024)) }
        val size = Dart.call(channel, "getCacheSize")
        // The size and clear calls reply from another thread, hence until instead of idle.
        Dart.until { size.answered }
        assertEquals("3.0K", size.value)
        val cleared = Dart.call(channel, "clearCache")
        Dart.until { cleared.answered }
        assertEquals("0K", cleared.value)
        // Clearing empties the whole cache directory, not only the img folder.
        assertEquals(0, app.cacheDir.listFiles()!!.size)
    }

    @Test
    fun notchChannelSetsTheWindowsCutoutModeAndFlags() {
        val activity = home()
        val channel = "util/NotchScreenUtil"
        // Robolectric's default display has no top notch.
        assertEquals(false, Dart.call(channel, "isTopNotch").value)
        assertTrue(Dart.call(channel, "fullscreenFlag").answered)
        // Each call sets the window's cutout mode: fullscreenFlag to short edges, outNotch to
        // never, and unFullscreenFlag back to default.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.window.attributes.layoutInDisplayCutoutMode)
        assertTrue(Dart.call(channel, "outNotch").answered)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, activity.window.attributes.layoutInDisplayCutoutMode)
        assertTrue(Dart.call(channel, "unFullscreenFlag").answered)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, activity.window.attributes.layoutInDisplayCutoutMode)
        assertTrue(Dart.call(channel, "statusBarClick").answered)
        // statusBarClick sets FLAG_LAYOUT_NO_LIMITS, and statusBarUnClick clears it again.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0)
        assertTrue(Dart.call(channel, "statusBarUnClick").answered)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
