/*
 * Runs the OSS plugin against a MockWebServer that answers both the STS credential request and the
 * storage requests. The dispatcher picks a response by path: /sts returns credentials, "slow"
 * never answers, "locked" gets a 403 error body, and anything else is a successful upload recorded
 * in uploads. Before each test, start() records calls sent to Dart and initializes the plugin with
 * the server's URLs, so progress, completion, error and cancel callbacks can be asserted per tag.
 */
package com.beltavan.yyt

import io.flutter.plugin.common.MethodCall
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OssPluginTest {
    private val oss = "flutter_oss_plugin"
    private val server = MockWebServer()
    /**
     * Filled by the dispatcher only for requests that reach its last branch, the successful
     * uploads.
     */
    private val uploads = mutableListOf<RecordedRequest>()
    /**
     * Set in start() before initOss, so every callback from the plugin is captured.
     */
    private lateinit var toDart: MutableList<MethodCall>

    @Before
    fun start() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/sts" -> MockResponse().setBody(
                    """{"StatusCode":200,"AccessKeyId":"AK","AccessKeySecret":"SK","SecurityToken":"TOKEN","Expiration":"2099-01-01T00:00:00Z"}""")
                // The request is left hanging, so the slow upload can only end through cancelTask.
                request.path.contains("slow") -> MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                // The tests reach these branches through the bucket names "locked" and "slow".
                request.path.contains("locked") -> MockResponse().setResponseCode(403).setHeader("x-oss-request-id", "R1").setBody(
                    "<Error><Code>AccessDenied</Code><Message>denied</Message><HostId>oss.local</HostId></Error>")
                else -> MockResponse().setHeader("ETag", "\"E1\"").setHeader("x-oss-request-id", "R2").also { uploads.add(request) }
            }
        })
        server.start()
        toDart = Dart.record(oss)
        // The endpoint loses its trailing slash, while the STS URL keeps its full path.
        Dart.call(oss, "initOss", mapOf("endPoint" to server.url("/").toString().trimEnd('/'), "stsServer" to server.url("/sts").toString(), "retryNum" to 0))
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Uploads go over a real socket, so waits get a longer limit of 10_000.
     */
    private fun until(done: () -> Boolean) = Dart.until(10_000, done)

    private fun upload(tag: String, bucket: String, name: String? = "img/$tag.jpg"): Dart.Reply {
        // 64 KiB of bytes 0 to 255 repeating, because toByte wraps; for example, index 300 holds
        // 44.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "$tag.jpg").apply { writeBytes(ByteArray(64 * 1024) { it.toByte() }) }
        // objectName may be null, and it is passed on as null.
        return Dart.call(oss, "uploadFile", mapOf("backTag" to tag, "bucketName" to bucket, "objectName" to name, "filePath" to file.path))
    }

    /**
     * Arguments of every recorded call to the given method, in the order they arrived.
     */
    private fun calls(method: String) = toDart.filter { it.method == method }.map { it.arguments as Map<*, *> }

    @Test
    fun uploadReachesTheServerReportsProgressAndGivesUrls() {
        val reply = upload("a", "photos")
        until { reply.answered }
        // Exactly one PUT reaches the server, and its body is the whole 65536-byte file.
        assertEquals(64 * 1024, uploads.single().body.size().toInt())
        assertEquals("PUT", uploads.single().method)
        assertTrue(reply.value as String, (reply.value as String).endsWith("img/a.jpg"))
        // completeCallBack carries the same URL that the reply returns, under the key requestId.
        assertEquals(mapOf("tag" to "a", "requestId" to reply.value), calls("completeCallBack").single())
        // The last progress report must be exactly 100.0.
        assertEquals(100.0, calls("progressCallBack").last()["progress"])

        val signed = Dart.call(oss, "getFilePath", mapOf("bucketName" to "photos", "objectName" to "img/a.jpg", "isSign" to true))
        until { signed.answered }
        // The signature uses the AccessKeyId returned by the STS response.
        assertTrue(signed.value as String, (signed.value as String).contains("OSSAccessKeyId=AK"))
        assertTrue((signed.value as String).contains("Signature="))
        // Errors read as "code: message"; an empty bucket gives the message "bucketName isEmpty".
        assertEquals("bucketName isEmpty", Dart.call(oss, "getFilePath", mapOf("bucketName" to "")).error!!.substringAfter(": "))
    }

    @Test
    fun uploadWithoutObjectNameGivesTheUrlOfTheKeyItWasStoredUnder() {
        val reply = upload("n", "photos", name = null)
        until { reply.answered }
        // The object key is taken from the last path segment of the recorded PUT, and the returned
        // URL must end with it.
        val key = uploads.single().path!!.substringAfterLast('/')
        assertTrue(reply.value as String, key.isNotEmpty() && (reply.value as String).endsWith("/$key"))
        assertEquals(mapOf("tag" to "n", "requestId" to reply.value), calls("completeCallBack").single())
    }

    @Test
    fun failedAndCanceledUploadsAreReportedOnTheChannelAndAnsweredWithAnError() {
        val denied = upload("d", "locked")
        // serverError can arrive before the reply. Its errorMessage is compared with itself, so
        // only code and hostId, parsed from the XML body, are really checked.
        until { calls("serverError").isNotEmpty() }
        assertEquals(mapOf("tag" to "d", "errorMessage" to calls("serverError")[0]["errorMessage"], "code" to "AccessDenied", "hostId" to "oss.local"),
            calls("serverError").single())
        until { denied.answered }
        // A denied upload is answered with error code -1.
        assertEquals("-1", denied.error!!.substringBefore(":"))

        val slow = upload("s", "slow")
        // The count includes the STS and denied requests, so reaching three means the slow PUT has
        // been sent before it is canceled.
        until { server.requestCount >= 3 }
        Dart.call(oss, "cancelTask", mapOf("backTag" to "s"))
        until { calls("cancelTask").isNotEmpty() && calls("clientError").isNotEmpty() }
        // cancelTask reports every canceled task with code 1; the upload then also fails through
        // clientError and an error reply with code -1.
        assertEquals(mapOf("tasks" to listOf(mapOf("tag" to "s", "code" to 1, "msg" to "任务已取消"))), calls("cancelTask").single())
        assertEquals("s", calls("clientError").single()["tag"])
        until { slow.answered }
        assertEquals("-1", slow.error!!.substringBefore(":"))
    }
}
