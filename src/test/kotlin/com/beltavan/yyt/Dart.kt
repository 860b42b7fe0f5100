package com.beltavan.yyt

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer

/** The Dart side of the app's engine, as a test plays it. */
object Dart {
    val messenger: BinaryMessenger get() = FlutterBoost.instance().engine.dartExecutor.dartSide

    class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var answered = false
        var notImplemented = false
        override fun success(result: Any?) { value = result; answered = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode: $errorMessage"; answered = true }
        override fun notImplemented() { notImplemented = true; answered = true }
    }

    /** Calls a native channel method as Dart would and returns what came back. */
    fun call(channel: String, method: String, args: Any? = null): Reply =
        Reply().also { MethodChannel(messenger, channel).invokeMethod(method, args, it) }

    /** Records the calls native code makes on a channel, answering each with [answer]. */
    fun record(channel: String, answer: (MethodCall) -> Any? = { null }): MutableList<MethodCall> {
        val calls = mutableListOf<MethodCall>()
        MethodChannel(messenger, channel).setMethodCallHandler { call, result ->
            calls.add(call)
            result.success(answer(call))
        }
        return calls
    }

    /** Listens to a native event stream and collects its events. */
    fun listen(channel: String): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        messenger.setMessageHandler(channel) { message, _ ->
            if (message != null) events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message))
        }
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("listen", null)) as ByteBuffer)
        return events
    }
}
