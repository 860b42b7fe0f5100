/*
 * Plays the Dart half of the FlutterBoost engine's channels in tests. Calls go out on the engine's
 * Dart-side messenger so that native handlers answer them. Handlers set on that messenger catch
 * what native code sends, and the main looper is driven by hand so posted replies get delivered.
 * serveNetData answers the common plugin's network requests with real HTTP calls.
 */
package com.beltavan.yyt

import android.os.Looper
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.nio.ByteBuffer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The Dart side of the app's engine, as a test plays it. */
object Dart {
    /**
     * Messages sent on this messenger reach the handlers that native code registered, and handlers
     * set on it receive what native code sends toward Dart.
     */
    val messenger: BinaryMessenger get() = FlutterBoost.instance().engine.dartExecutor.dartSide

    class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        /**
         * Set by any of the three outcomes. A call still unanswered after idle is either replied
         * to later from another thread or never.
         */
        var answered = false
        var notImplemented = false
        override fun success(result: Any?) { value = result; answered = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode: $errorMessage"; answered = true }
        override fun notImplemented() { notImplemented = true; answered = true }
    }

    /** Calls a native channel method as Dart would, lets the main looper run, and returns what came back. */
    fun call(channel: String, method: String, args: Any? = null): Reply =
        Reply().also { MethodChannel(messenger, channel).invokeMethod(method, args, it); idle() }

    /** Lets the main looper deliver what the engine has posted. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and its clock run until [done] holds or [millis] of real time have passed. */
    fun until(millis: Long = 5_000, done: () -> Boolean) {
        // Gives up silently at the deadline and leaves the caller's assertion to report the
        // failure. Each round moves the looper clock 50 ms so delayed posts fire, and the short
        // sleep lets worker threads progress; the default 5000 ms allows at most about 500 rounds.
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10)
        }
    }

    /** Records the calls native code makes on a channel, answering each with [answer]. */
    fun record(channel: String, answer: (MethodCall) -> Any? = { null }): MutableList<MethodCall> {
        val calls = mutableListOf<MethodCall>()
        // Replaces any handler already on this channel, including one set by serveNetData. It
        // answers every call, so native code never gets notImplemented from it.
        MethodChannel(messenger, channel).setMethodCallHandler { call, result ->
            calls.add(call)
            result.success(answer(call))
        }
        return calls
    }

    /** Listens to a native event stream and collects its events. */
    fun listen(channel: String): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        // The handler is set before listen is sent, so no event posted in response is missed; each
        // message is a success envelope decoded to its value.
        messenger.setMessageHandler(channel) { message, _ ->
            if (message != null) events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message))
        }
        // A listen method call is how the Dart side of an event channel opens the stream.
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("listen", null)) as ByteBuffer)
        idle()
        return events
    }

    /**
     * Answers the common plugin as the Flutter app does: "getNetData" becomes an HTTP request to
     * [baseUrl] + url (GET with the params as query, POST with them as JSON or as a form; shopId
     * and isMini as headers) and replies the body, or an error when the request fails; "urlEnv" replies [urlEnv].
     */
    fun serveNetData(baseUrl: String, urlEnv: Int = 1) {
        MethodChannel(messenger, "yyt_common_plugin").setMethodCallHandler { call, result ->
            when (call.method) {
                "urlEnv" -> result.success(urlEnv)
                "getNetData" -> try {
                    // A call without url is answered with null and makes no request.
                    val path = call.argument<String>("url") ?: return@setMethodCallHandler result.success(null)
                    val params = JSONObject(call.argument<String>("params") ?: "{}")
                    // Keys are joined as they are and values are URL-encoded. Example: params
                    // {"page":2} give page=2, so a GET to api/list becomes api/list?page=2.
                    val form = params.keys().asSequence().joinToString("&") { "$it=" + URLEncoder.encode(params.get(it).toString(), "UTF-8") }
                    // A missing isget counts as a GET.
                    val get = call.argument<Boolean>("isget") != false
                    val connection = URL(baseUrl + path + if (get && form.isNotEmpty()) "?$form" else "").openConnection() as HttpURLConnection
                    connection.setRequestProperty("shopId", call.argument<String>("shopId") ?: "")
                    // An absent isMini is sent as the text null.
                    connection.setRequestProperty("isMini", call.argument<Boolean>("isMini").toString())
                    if (!get) {
                        val isForm = call.argument<Boolean>("isForm") == true
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", if (isForm) "application/x-www-form-urlencoded" else "application/json")
                        connection.outputStream.use { it.write((if (isForm) form else params.toString()).toByteArray()) }
                    }
                    val code = connection.responseCode
                    // Outside 200 to 299 the body is never read, and the status code becomes the
                    // error code, as with the 404 that the common-plugin test expects.
                    if (code in 200..299) result.success(connection.inputStream.reader().readText())
                    else result.error("$code", connection.responseMessage, null)
                } catch (e: IOException) { // the request failed, as Dart's HTTP client reports it
                    result.error("network", e.message, null)
                }
                else -> result.notImplemented()
            }
        }
    }
}
