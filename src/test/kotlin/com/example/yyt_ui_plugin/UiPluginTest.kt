/*
 * Robolectric tests for the UI plugin, each starting from the app's MainActivity. The first checks
 * that the floating log button attaches to the top activity's content and opens the HTTP log page.
 * The second checks that UINativeSupport's helpers send their requests on the com.lanralor.yyt.ui
 * channel and pass Dart's replies to their callbacks. The third checks that a WebViewActivity
 * pushed from Flutter loads its URL and relays JavaScript messages and the back key to Flutter.
 */
package com.example.yyt_ui_plugin

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.webkit.WebView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_ui_plugin.floatingview.FloatWindow
import com.example.yyt_ui_plugin.native_support.UINativeSupport
import com.example.yyt_ui_plugin.webview.WebViewActivity
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiPluginTest {
    /**
     * Runs create, start and resume, so MainActivity is the resumed top activity the floating
     * window can attach to.
     */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun logButtonFloatsOnTheTopActivityAndOpensHttpLog() {
        // Only urlEnv gets an answer, 2. Every other common-plugin call gets null.
        Dart.record("yyt_common_plugin") { if (it.method == "urlEnv") 2 else null }
        val activity = home()
        // The floating view is attached later, so the test waits, with 10_000 as until's limit,
        // for it to gain a parent.
        Dart.until(10_000) { FloatWindow.get()?.view?.parent != null }
        val floating = FloatWindow.get().view
        // assertSame expects it inside the activity's own content frame, not in a separate window.
        assertSame(activity.findViewById(android.R.id.content), floating.parent)
        val button = floating.findViewById<android.view.View>(R.id.btn_http_log)
        // left and top are relative to the button's parent. This is the button's centre in
        // floating's coordinates only while floating is that parent.
        val x = button.left + button.width / 2f
        val y = button.top + button.height / 2f
        val now = SystemClock.uptimeMillis()
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, a short press that counts as a
        // click rather than a long press or a drag.
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FlutterBoostActivity::class.java.name, started.component!!.className)
        assertEquals("http_log", started.getStringExtra(FlutterBoostActivity.EXTRA_URL))
    }

    @Test
    fun uiSupportHandsOnWhatDartAnswers() {
        // The image reply holds a non-string 3, which the assertion below expects to be dropped,
        // leaving a.jpg and b.jpg.
        val toDart = Dart.record("com.lanralor.yyt.ui") {
            when (it.method) {
                "selectImage", "uploadImage" -> listOf("a.jpg", 3, "b.jpg")
                "selectVideo", "uploadVideo" -> "v.mp4"
                else -> null
            }
        }
        val got = mutableListOf<Any?>()
        // One generic callback for every call, recording successes and failures into got in the
        // order they arrive.
        fun <T> callback() = object : Callback<T> {
            override fun onSuccess(t: T) { got.add(t) }
            override fun onFail() { got.add("fail") }
        }
        val progress = mutableListOf<Double>()
        UINativeSupport.selectImage(1, 9, false, callback = callback())
        UINativeSupport.uploadImage(listOf("/sd/a.jpg"), callback())
        // With both selectImage and uploadImage answered, this combined call is still expected to
        // end in onFail, the third entry below.
        UINativeSupport.selectImageThenUpload(1, 1, false, callback())
        UINativeSupport.selectVideo(callback())
        // Takes a progress callback and a result callback. The progress one is expected to receive
        // the 0.5 that Dart sends on uploadProgress.
        UINativeSupport.uploadVideo("/sd/v.mp4", object : Callback<Double> {
            override fun onSuccess(t: Double) { progress.add(t) }
            override fun onFail() {}
        }, callback())
        Dart.call("com.lanralor.yyt.ui", "uploadProgress", mapOf("progress" to 0.5))
        UINativeSupport.changeLocation("石家庄", "130100", "长安区", 38.0, 114.5)
        // Lets the replies reach the callbacks before the checks.
        Dart.idle()

        val images = listOf("a.jpg", "b.jpg")
        // Expected order: selectImage, uploadImage, the combined call, selectVideo, uploadVideo.
        assertEquals(listOf(images, images, "fail", "v.mp4", "v.mp4"), got)
        assertEquals(listOf(0.5), progress)
        // Besides the three arguments passed, the request carries cutWidth and cutHeight of 1,
        // which the call did not pass.
        assertEquals(mapOf("type" to 1, "maxCount" to 9, "needEdit" to false, "cutWidth" to 1, "cutHeight" to 1), toDart[0].arguments)
        assertEquals(mapOf("pathArr" to listOf("/sd/a.jpg")), toDart[1].arguments)
        // changeLocation's five arguments become one JSON string, in the order cityName, cityCode,
        // subCityName, lat, lon.
        assertEquals("{\"cityName\":\"石家庄\",\"cityCode\":\"130100\",\"subCityName\":\"长安区\",\"lat\":38.0,\"lon\":114.5}",
            toDart.last().argument<String>("location"))
    }

    @Test
    fun webViewPageFromFlutterLoadsItsUrlAndBridgesToFlutter() {
        val activity = home()
        // Flutter asks FlutterBoost to open a native page by class name, with the url the page
        // should load in its arguments.
        Dart.call("flutter_boost", "pushNativeRoute",
            mapOf("pageName" to WebViewActivity::class.java.name, "arguments" to mapOf("url" to "http://127.0.0.1/page")))
        // Building the page from the started intent gives it the url it was pushed with.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val webView = page.findViewById<WebView>(R.id.webview)
        assertEquals("http://127.0.0.1/page", shadowOf(webView).lastLoadedUrl)

        val toDart = Dart.record("com.lanralor.yyt.ui")
        // Calls the object registered under nativeMessenger directly, as page JavaScript would.
        val bridge = shadowOf(webView).getJavascriptInterface("nativeMessenger") as WebViewActivity.WebAppInterface
        bridge.postMessage("{\"type\":\"share\",\"id\":7}")
        bridge.postMessage("{\"type\":\"callPhone\"}")
        shadowOf(Looper.getMainLooper()).idle()
        // Neither message is expected to start an activity. The share message only goes on to
        // Dart.
        assertNull(shadowOf(page).nextStartedActivity)
        Dart.call("com.lanralor.yyt.ui", "nativeWebViewJsResponse", mapOf("message" to "done()"))
        // The volume key is expected to send nothing. Only the back key sends nativePopToFlutter,
        // whose message is the page's simple class name.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        Dart.idle()
        assertEquals(listOf("nativeWebViewJsRequest", "nativePopToFlutter"), toDart.map { it.method })
        assertEquals("{\"type\":\"share\",\"id\":7}", toDart[0].argument<String>("message"))
        assertEquals("WebViewActivity", toDart[1].argument<String>("message"))
    }
}
