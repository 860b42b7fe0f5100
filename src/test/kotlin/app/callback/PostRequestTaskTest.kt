/*
 * Checks that a PostRequestTask run on the SdkManager executor posts its JSON body unchanged and,
 * for a reply whose code is 200, hands an empty string to its callback. MockWebServer's
 * takeRequest blocks until the request arrives. Dart.until then runs the main looper until the
 * callback has fired, and gives up after five seconds.
 */
package app.callback

import com.beltavan.yyt.Dart
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostRequestTaskTest {
    class Answer : SdkManager.BaseResultCallback<String>() {
        val got = mutableListOf<String>()
        override fun onResult(result: String) { got.add(result) }
    }

    @Test
    fun aReplyWithCode200ReachesTheCallback() {
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("""{"code":200}""")); start() }
        val answer = Answer()
        SdkManager.InstanceHolder.instance.executor.execute(PostRequestTask(server.url("/report").toString(), """{"a":1}""", answer))
        assertEquals("""{"a":1}""", server.takeRequest().body.readUtf8())
        Dart.until { answer.got.isNotEmpty() }
        assertEquals(listOf(""), answer.got)
        server.shutdown()
    }
}
