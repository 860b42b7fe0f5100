/*
 * Boots the app once for a look at its start. It builds the activity, optionally pushes a Flutter
 * route or makes one channel call through Dart, idles the main looper, and follows at most one
 * activity the first one started. It then prints the texts of visible views and renders the decor
 * view into a PNG at a fixed 1080x1920 size.
 */
package com.beltavan.yyt

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start (README): creates the Application from the manifest, launches the launcher
 * activity or -Dstart.activity=CLASS, then plays the Dart side's -Dstart.route=PAGE (a Flutter
 * route through FlutterBoost) or -Dstart.call=CHANNEL/METHOD/JSON-ARGS, prints the texts of the
 * visible views and saves the window as -Dstart.png (target/start.png). The Dart side sends the
 * plugins' HTTP requests to -Dstart.baseUrl (default http://127.0.0.1:8080/), with -Dstart.urlEnv.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // urlEnv is parsed with toInt, so a non-numeric value fails the run.
        Dart.serveNetData(System.getProperty("start.baseUrl") ?: "http://127.0.0.1:8080/", (System.getProperty("start.urlEnv") ?: "1").toInt())
        // start.activity wins; otherwise the class of the launcher intent's component is used.
        val launch = System.getProperty("start.activity")?.let { Class.forName(it) as Class<out Activity> }
            ?: Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<out Activity>
        var activity: Activity = Robolectric.buildActivity(launch).setup().get()
        System.getProperty("start.route")?.let { Dart.call("flutter_boost", "pushFlutterRoute", mapOf("pageName" to it)) }
        System.getProperty("start.call")?.let {
            // Padding with two empty strings always gives three parts: "ch/m" yields empty args,
            // which are sent as null, and "ch" alone yields an empty method.
            val (channel, method, args) = (it.split("/", limit = 3) + listOf("", "")).take(3)
            // Prints the reply's value, or its error when the value is null.
            println("reply: " + Dart.call(channel, method, if (args.isEmpty()) null else plain(JSONObject(args))).run { value ?: error })
        }
        ShadowLooper.idleMainLooper()
        // Follows only the first activity started by the launched one and builds it with that
        // intent; later hops are not followed.
        shadowOf(activity).nextStartedActivity?.let { activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<out Activity>, it).setup().get() }
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        texts(root).forEach { println(it) }
        // An exact measure and layout make the drawing the same size as the bitmap, whatever the
        // emulated screen is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png") ?: "target/start.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window saved to ${png.absolutePath}")
    }

    /**
     * Depth first in child order; a view that is not VISIBLE hides its whole subtree, and blank
     * texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Turns org.json values into plain maps and lists, with JSONObject.NULL as null, so they can
     * be sent as channel arguments.
     */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
