/*
 * Exercises the push plugin over its method channel "u_push_plugin" and its event stream
 * "u_push_plugin_e". Method replies are maps whose "data" entry holds the result, unwrapped by
 * reply(). Stream events carry a type (101 for the device token, 102 for a clicked notification,
 * 103 for a received message) and a data map. Launcher is a content provider that captures the
 * badge call made to a launcher, and Build.BRAND is set by reflection to choose the badge path.
 */
package com.beltavan.yyt

import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import com.beltavan.yyt.module.home.act.MainActivity
import com.beltavan.yyt.push.PushClickActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PushPluginTest {
    private val push = "u_push_plugin"
    /**
     * A getter, so it reads the current test's application each time.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun await(reply: Dart.Reply): Any? {
        Dart.until { reply.answered }
        return reply.value
    }

    /**
     * Waits for the reply and returns its "data" map; a reply without that map fails the cast.
     */
    private fun data(reply: Dart.Reply) = (await(reply) as Map<*, *>)["data"] as Map<*, *>

    /**
     * Registered under a launcher authority in the badge test; it keeps the extras of a
     * "change_badge" call and ignores everything else.
     */
    class Launcher : ContentProvider() {
        var badge: Bundle? = null
        // Each change_badge call replaces the bundle, so only the latest badge is kept.
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? { if (method == "change_badge") badge = extras; return null }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun reply(method: String, args: Any? = null) = data(Dart.call(push, method, args))

    /**
     * Idles the main looper after subscribing so the listen is handled before any event is sent.
     */
    private fun listen() = Dart.listen("u_push_plugin_e").also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun registerRepliesTheDeviceTokenAndSendsItOnTheStream() {
        val events = listen()
        // initPush replies with success true and the device token as its message, and the stream
        // gets a type 101 event with code 1.
        val init = reply("initPush", mapOf("appKey" to "k", "appSecretKey" to "s"))
        val token = await(Dart.call(push, "getDeviceToken")) as String
        Dart.until { events.isNotEmpty() }
        assertEquals(mapOf("success" to true, "message" to token), init)
        assertEquals(mapOf("type" to 101, "data" to mapOf("code" to 1, "value" to token)), events.single())
    }

    @Test
    fun tagsAddedAndDeletedAreThoseListed() {
        // After adding a and b and then deleting a, getTags must list only b.
        assertEquals(true, reply("addTags", mapOf("tags" to listOf("a", "b")))["success"])
        reply("deleteTags", mapOf("tags" to listOf("a")))
        assertEquals(listOf("b"), reply("getTags")["tags"])
    }

    @Test
    fun anAliasSetCanBeDeletedOnce() {
        val alias = mapOf("aliasId" to "u1", "aliasType" to "uid")
        assertEquals(true, reply("setAlias", alias)["success"])
        assertEquals(true, reply("deleteAlias", alias)["success"])
        // The alias is already gone, so deleting it again answers success false.
        assertEquals(false, reply("deleteAlias", alias)["success"])
    }

    @Test
    fun switchingPushOffAndOnReplies() {
        assertEquals(mapOf("success" to true, "message" to ""), reply("closePush"))
        assertEquals(mapOf("success" to true, "message" to ""), reply("openPush"))
    }

    @Test
    fun aReceivedMessageGoesOutOnTheStream() {
        val events = listen()
        // Only the message's extra map becomes the event data; the title and text in body are not
        // sent.
        val message = UMessage(JSONObject("""{"body":{"title":"t","text":"x"},"extra":{"orderId":"9"}}"""))
        PushAgent.getInstance(app).messageHandler.handleMessage(app, message)
        // The event is posted to the main looper, so it is delivered only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("type" to 103, "data" to mapOf("orderId" to "9")), events.single())
    }

    @Test
    fun aClickedNotificationGoesOutOnTheStreamAndOpensTheApp() {
        val events = listen()
        // The activity is given an orderId extra, which comes out as a type 102 event; the
        // activity then starts MainActivity.
        val click = Robolectric.buildActivity(PushClickActivity::class.java, Intent().putExtra("orderId", "9")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("type" to 102, "data" to mapOf("orderId" to "9")), events.single())
        assertEquals(MainActivity::class.java.name, shadowOf(click).nextStartedActivity.component!!.className)
    }

    @Test
    fun badgeNumberGoesToTheBrandsLauncher() {
        // Registers Launcher under the authority that this brand's badge call targets.
        val launcher = Robolectric.setupContentProvider(Launcher::class.java, "com.huawei.android.launcher.settings")
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "HUAWEI")
        // The brand set above chooses the provider path, which receives the count as badgenumber
        // and the activity as class.
        assertTrue(Dart.call(push, "setBadgeNumber", mapOf("badgeNumber" to 5, "className" to MainActivity::class.java.name)).answered)
        assertEquals(5, launcher.badge!!.getInt("badgenumber"))
        assertEquals(MainActivity::class.java.name, launcher.badge!!.getString("class"))

        // With this brand no provider is used; the count appears as the number on one posted
        // notification.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "Xiaomi")
        Dart.call(push, "setBadgeNumber", mapOf("badgeNumber" to 3, "className" to ""))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(listOf(3), shadowOf(manager).allNotifications.map { it.number })
    }
}
