/*
 * Drives the login plugin's two method channels from the Dart side under Robolectric and checks
 * both what changes on the native side and what is sent back to Dart. The util channel copies the
 * welcome video into app storage and fills UVerifyManagerConfig for either full-page or dialog
 * mode. The login channel forwards verify calls to the SDK, and the SDK's results come back as
 * calls captured by Dart.record. UVerifyManagerConfig and LoginAppData are static, so each
 * assertion reads whatever the latest call left there, and calls must come in order: a mode call,
 * then initVerify, then addAuthRegisterXmlConfig.
 */
package com.beltavan.yyt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltavan.yyt.view.FixedTextureVideoView
import com.beltavan.yyt.view.ViewDelegate
import com.example.yyt_login_plugin.AppActivityManager
import com.example.yyt_login_plugin.data.LoginAppData
import com.example.yyt_login_plugin.data.LoginPageType
import com.example.yyt_login_plugin.umeng_verify.UVerifyManagerConfig
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.umeng.umverify.UMVerifyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.example.yyt_login_plugin.R as LoginR

@RunWith(RobolectricTestRunner::class)
class LoginPluginTest {
    /**
     * Channel names: util is the utility channel and login is the verify channel.
     */
    private val util = "com.lanralor.login.support.util"
    private val login = "yyt_login_plugin"

    /**
     * Used where the reply may arrive after Dart.call returns, so its value is read only once it
     * is answered.
     */
    private fun await(reply: Dart.Reply) {
        Dart.until { reply.answered }
    }

    @Test
    fun utilChannelCopiesTheVideoAndSetsUpBothPageModes() {
        val path = Dart.call(util, "getLoginVideoPath").also { await(it) }.value as String
        // The video must be copied to filesDir/Video/welcome_video.mp4, and the next lines compare
        // its bytes with the raw resource byte for byte.
        assertEquals(File(RuntimeEnvironment.getApplication().filesDir, "Video/welcome_video.mp4").path, path)
        val raw = RuntimeEnvironment.getApplication().resources.openRawResource(LoginR.raw.welcome_video).readBytes()
        assertTrue(raw.contentEquals(File(path).readBytes()))

        // Full-page mode answers with an empty string and sets delegate flag 1, the background
        // layout and a login button height of 50.
        assertEquals("", Dart.call(util, "initUmVerifyMode", mapOf("isForceWXLogin" to false)).value)
        assertEquals(1, (UVerifyManagerConfig.delete as ViewDelegate).flag)
        assertEquals(LoginR.layout.login_bg_layout, UVerifyManagerConfig.intLayoutId)
        assertEquals(50, UVerifyManagerConfig.uiConfigure!!.values["logBtnHeight"])

        // Dialog mode with isForceWXLogin true sets flag 0, the dialog layout, logBtnHeight 0,
        // dialogBottom true and dialogHeight 375.
        assertEquals("", Dart.call(util, "initUmVerifyDialogMode", mapOf("isForceWXLogin" to true)).value)
        assertEquals(0, (UVerifyManagerConfig.delete as ViewDelegate).flag)
        assertEquals(LoginR.layout.login_dialog_view, UVerifyManagerConfig.intLayoutId)
        val dialog = UVerifyManagerConfig.uiConfigure!!.values
        assertEquals(listOf(0, true, 375), listOf(dialog["logBtnHeight"], dialog["dialogBottom"], dialog["dialogHeight"]))

        // pageIn sets clickLogin and pageReopen sets login; each call overwrites the shared page
        // type.
        Dart.call(util, "pageIn")
        assertEquals(LoginPageType.clickLogin, LoginAppData.loginPageType)
        Dart.call(util, "pageReopen")
        assertEquals(LoginPageType.login, LoginAppData.loginPageType)
    }

    @Test
    fun verifyCallsReachTheSdkAndItsResultsGoBackToDart() {
        // Recording starts before any call, so no callback from native code is missed.
        val toDart = Dart.record(login)
        // The answer is true even though no helper exists yet.
        assertEquals(true, Dart.call(login, "getLoginToken", mapOf("timeOut" to 3000)).value)
        assertTrue(toDart.isEmpty()) // no helper before initVerify
        // After initAndroidSDK and initVerify, the four calls below reach the SDK, and its results
        // arrive in call order.
        assertEquals(true, Dart.call(login, "initAndroidSDK", mapOf("key" to "k", "channelName" to "c")).value)
        assertEquals(true, Dart.call(login, "initVerify").value)
        Dart.call(login, "setAuthSDKInfo", mapOf("secret" to "s"))
        Dart.call(login, "checkEnvAvailable", mapOf("type" to 2))
        Dart.call(login, "getLoginToken", mapOf("timeOut" to 3000))
        Dart.call(login, "accelerateLoginPage", mapOf("timeOut" to 3000))
        assertEquals(true, Dart.call(login, "loginField").value)
        // Only failure callbacks are expected: two onTokenFailed followed by one onPreLoginFailed.
        assertEquals(listOf("onTokenFailed", "onTokenFailed", "onPreLoginFailed"), toDart.map { it.method })
        // An unknown method name is answered as not implemented, not with an error.
        assertTrue(Dart.call(login, "no_such_method").notImplemented)
    }

    @Test
    fun loginPageShowsTheVideoAndItsButtonsReachFlutter() {
        val activity = Robolectric.buildActivity(FlutterBoostActivity::class.java).setup().get()
        // Setting up a FlutterBoostActivity makes it the activity held by AppActivityManager.
        assertEquals(activity, AppActivityManager.activity)
        val toDart = Dart.record(login)
        Dart.call(util, "initUmVerifyMode", mapOf("isForceWXLogin" to false))
        Dart.call(login, "initVerify")
        // The mode call comes first because it sets the layout id and delegate that are read just
        // below.
        Dart.call(login, "addAuthRegisterXmlConfig")
        // what the SDK does with the registered layout when it opens its page
        val page = LayoutInflater.from(activity).inflate(UVerifyManagerConfig.intLayoutId!!, null)
        // -1 for both sizes is MATCH_PARENT, so the page fills the activity.
        activity.addContentView(page, ViewGroup.LayoutParams(-1, -1))
        // Attaching binds the delegate to the inflated views, so the clicks below run through its
        // handlers.
        UVerifyManagerConfig.delete!!.attach(page)
        val video = page.findViewById<FixedTextureVideoView>(LoginR.id.video_view)
        // The video path is set only after the copy finishes, so the test waits for it before
        // reading the file.
        Dart.until { shadowOf(video).videoPath != null }
        // a real MP4 file (its first box is "ftyp")
        assertEquals("ftyp", String(File(shadowOf(video).videoPath).readBytes(), 4, 4))

        fun click(id: Int) = page.findViewById<View>(id).performClick()
        // Before agreement, the WeChat button only shows a toast and sends nothing to Dart.
        click(LoginR.id.wechat_log)
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast())
        // Sends the SDK's checkbox event with isChecked true, which sets
        // LoginAppData.agreeAgreement.
        UMVerifyHelper.tap(activity, "700003", "{\"isChecked\":true}")
        assertTrue(LoginAppData.agreeAgreement)
        // After agreement the same button opens a dialog; its phone button sends wechatLogin, and
        // skip and page_close each send touristsBrowse.
        click(LoginR.id.wechat_log)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(LoginR.id.btn_wechat_phone)
        click(LoginR.id.skip)
        click(LoginR.id.page_close)
        // Lets posted work on the main looper run before the recording is read.
        Dart.idle()
        assertEquals(listOf("wechatLogin", "touristsBrowse", "touristsBrowse"), toDart.map { it.method })

        // Cleared so that only the events from dialog mode are checked next.
        toDart.clear()
        Dart.call(util, "initUmVerifyDialogMode", mapOf("isForceWXLogin" to false))
        // Registered again because dialog mode replaced the layout id and the delegate.
        Dart.call(login, "addAuthRegisterXmlConfig")
        val dialog = LayoutInflater.from(activity).inflate(UVerifyManagerConfig.intLayoutId!!, null)
        activity.addContentView(dialog, ViewGroup.LayoutParams(-1, -1))
        UVerifyManagerConfig.delete!!.attach(dialog)
        dialog.findViewById<View>(LoginR.id.wechat_dialog_phone).performClick()
        dialog.findViewById<View>(LoginR.id.page_dialog_close).performClick()
        Dart.idle()
        // In dialog mode the phone button sends windowPhoneNumberClick and the close button sends
        // closeWindowLogin.
        assertEquals(listOf("windowPhoneNumberClick", "closeWindowLogin"), toDart.map { it.method })
    }
}
