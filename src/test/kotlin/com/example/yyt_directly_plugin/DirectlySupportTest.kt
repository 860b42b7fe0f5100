/*
 * Tests the calls the directly plugin handles on its Dart channel. Image URL prefixes are set from
 * Dart or fetched back from it into ApiUrl. scrollActivity calls post EventBus switch events,
 * which this test receives while registered.
 */
package com.example.yyt_directly_plugin

import com.beltavan.yyt.Dart
import com.example.yyt_directly_plugin.data.ActivityListBase
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.util.DirectlySupport
import com.example.yyt_ui_plugin.util.ApiUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DirectlySupportTest {
    private val channel = "com.lanralor.yyt.driectly"
    /**
     * Values of switchToActivity events, in the order posted.
     */
    private val switched = mutableListOf<Int>()

    @Subscribe
    fun onEvent(event: MessageValueEvenbus) {
        if (event.message == "switchToActivity") switched.add(event.valueInt)
    }

    @Before
    fun start() {
        RuntimeEnvironment.getApplication()
        // Registered before each test and unregistered after, so events from other tests are not
        // collected.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() = EventBus.getDefault().unregister(this)

    @Test
    fun imagePrefixesAreSetByDartAndAskedFromDart() {
        Dart.call(channel, "initImgUrl", mapOf("data" to "https://img/"))
        Dart.call(channel, "initImgUrlOss", mapOf("data" to "https://oss/"))
        assertEquals("https://img/" to "https://oss/", ApiUrl.IMG_HTTP to ApiUrl.IMG_OSS_HTTP)

        // Answers initImgUrl with one prefix and any other method with the other.
        val asked = Dart.record(channel) { call -> if (call.method == "initImgUrl") "https://img2/" else "https://oss2/" }
        DirectlySupport.intImgUrl()
        // The channel is idled before reading, so the asked replies have been applied to ApiUrl.
        Dart.idle()
        assertEquals(listOf("initImgUrl", "initImgUrlOss"), asked.map { it.method })
        assertEquals("https://img2/" to "https://oss2/", ApiUrl.IMG_HTTP to ApiUrl.IMG_OSS_HTTP)
    }

    @Test
    fun scrollActivitySwitchesTheTabOnce() {
        Dart.call(channel, "scrollActivity", 1)
        assertEquals(false, ActivityListBase.isJumpData)
        Dart.call(channel, "scrollActivity", listOf(2))
        assertTrue(ActivityListBase.isJumpData)
        Dart.call(channel, "scrollActivity", null)
        // Three calls give three events in order, whether the argument is a number, a list or
        // null.
        assertEquals(listOf(1, 2, 3), switched)
    }
}
