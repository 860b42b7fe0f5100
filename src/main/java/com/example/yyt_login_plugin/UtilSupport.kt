/*
 * Registers a Flutter method channel through which the Dart side prepares the login screens. It
 * answers with a local path to a bundled welcome video, builds one of two UMAuthUIConfig layouts
 * for the one-tap verification flow, and records which login page is current. The video is copied
 * through RawUtil on a new thread, and the reply comes back on the main thread. Both verification
 * setups write LoginAppData.isForceWXLogin before they build their config, because the config
 * reads that flag. The page calls only write LoginAppData.loginPageType. initChannel must run
 * before anything reads methodChannel.
 */
package com.example.yyt_login_plugin

import android.content.Context
import android.graphics.Color
import android.util.Log

import com.example.yyt_login_plugin.data.LoginAppData
import com.example.yyt_login_plugin.data.LoginPageType
import com.example.yyt_login_plugin.umeng_verify.UVerifyManagerConfig
import com.beltavan.yyt.view.ViewDelegate
import com.umeng.umverify.view.UMAuthUIConfig

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

object UtilSupport {
    /**
     * Stays null until initChannel runs. Each later call replaces it with a new channel on the
     * given messenger.
     */
    var methodChannel: MethodChannel? = null

    /**
     * The handler keeps mContext and uses it on every later call, both for the internal files
     * directory and for loading drawables.
     */
    fun initChannel(mContext: Context, binaryMessenger: BinaryMessenger) {
        methodChannel =
            MethodChannel(binaryMessenger, "com.lanralor.login.support.util").apply {
                // Flutter delivers these calls on the platform main thread, which is why the file
                // copy below is moved onto another thread.
                setMethodCallHandler { call, result ->
                    when (call.method) {
                        "getLoginVideoPath" -> {
                            // The video is kept at files/Video/welcome_video.mp4 inside the app's
                            // internal storage. The folder is created first so the copy has
                            // somewhere to write.
                            val fileDir = File(mContext.filesDir.path + "/Video")
                            if (!File(mContext.filesDir.path + "/Video").exists()) {
                                fileDir.mkdirs()
                            }
                            val videoPath: String = fileDir.path
                            // Once the file has been copied, later calls reply at once with the
                            // same path and leave the raw resource alone.
                            if (File("$videoPath/welcome_video.mp4").exists()) {
                                result.success("$videoPath/welcome_video.mp4")
                            } else Observable.just(videoPath).map {
                                // Copy the bundled video off the main thread, then report its path
                                RawUtil.copyFilesFromRaw(
                                    mContext,
                                    R.raw.welcome_video,
                                    "welcome_video.mp4",
                                    videoPath
                                )
                            }
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // observeOn has moved this callback to the main thread. The
                                    // same path is sent whatever the copy did, because
                                    // copyFilesFromRaw returns nothing.
                                    result.success("$videoPath/welcome_video.mp4")
                                }
                        }
                        "initUmVerifyMode" -> {
                            // The caller must send isForceWXLogin, since a missing or null value
                            // makes the !! operator throw. The flag is set before the builder
                            // because the login button reads it: true gives a height of 0 and a
                            // text size of 0, false gives 50 and 17.
                            LoginAppData.isForceWXLogin = call.argument<Boolean>("isForceWXLogin")!!
                            // This is the full-screen layout. Navigation, logo and account switch
                            // are hidden, and the offsets stack the number field at 276, the
                            // slogan at 318, the login button at 374 and the privacy text at 518.
                            // Both privacy links open through the protocolWeb action.
                            val config = UMAuthUIConfig.Builder()
                                .setNavHidden(true)
                                .setStatusBarUIFlag(1024)
                                .setLogoImgDrawable(
                                    mContext.resources.getDrawable(
                                        R.mipmap.ic_login_slogan
                                    )
                                )
                                .setSloganOffsetY(318)
                                .setNumberColor(-1)
                                .setSloganTextColor(Color.parseColor("#ffD1D1D4"))
                                .setNumberSize(26)
                                .setSloganTextSize(12)
                                .setLogoOffsetY(133)
                                .setLogBtnOffsetY(374)
                                .setNumFieldOffsetY(276)
                                .setStatusBarColor(0)
                                .setLogBtnHeight(if (LoginAppData.isForceWXLogin) 0 else 50)
                                .setLogBtnTextSize(if (LoginAppData.isForceWXLogin) 0 else 17)
                                .setLogBtnBackgroundDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.login_background
                                    )
                                )
                                .setUncheckedImgDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.ic_unselect
                                    )
                                )
                                .setCheckedImgDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.ic_select
                                    )
                                )
                                .setSwitchAccHidden(true)
                                .setLogoHidden(true)
                                .setNavHidden(true)
                                .setNavReturnHidden(true)
                                .setPrivacyOffsetY(518)
                                .setSwitchAccTextColor(Color.parseColor("#99ffffff"))
                                .setVendorPrivacyPrefix("《")
                                .setVendorPrivacySuffix("》")
                                .setProtocolAction("com.beltavan.yyt.protocolWeb")
                                .setWebViewStatusBarColor(0)
                                .setPrivacyTextSize(12)
                                .setAppPrivacyOne(
                                    "《用户服务协议》",
                                    "https://login-app.example/userserviceagreement.html"
                                )
                                .setAppPrivacyTwo(
                                    "《隐私政策》",
                                    "https://login-app.example/privacyagreement.html"
                                )
                                .setAppPrivacyColor(-1, -1)
                                .create()
                            // initDelete returns a nullable value, so if it yields null the safe
                            // calls skip the UI config and the layout. The full-screen mode pairs
                            // ViewDelegate(1) with login_bg_layout.
                            UVerifyManagerConfig
                                .initDelete(ViewDelegate(1))
                                ?.initUiConfigure(config)
                                ?.initLayoutId(R.layout.login_bg_layout)
                            // The empty string is only an acknowledgement and carries no data back
                            // to Dart.
                            result.success("")
                        }
                        "initUmVerifyDialogMode" -> {
                            // The same argument rule applies as in the full-screen mode. The flag
                            // has to be set before the builder sizes the login button.
                            LoginAppData.isForceWXLogin = call.argument<Boolean>("isForceWXLogin")!!
                            // This is the bottom-sheet dialog layout. It is 375 high and pinned to
                            // the bottom, its navigation bar is visible and its return button is
                            // hidden. The number field, slogan and button sit at 0, 50 and 100,
                            // and the privacy text is placed 120 from the bottom.
                            val config = UMAuthUIConfig.Builder()
                                .setNavHidden(false)
                                .setNavText("")
                                .setNumFieldOffsetY(0)
                                .setSloganOffsetY(50)
                                .setLogBtnOffsetY(100)
                                .setNavReturnHidden(true)
                                .setLogBtnHeight(if (LoginAppData.isForceWXLogin) 0 else 50)
                                .setLogBtnTextSize(if (LoginAppData.isForceWXLogin) 0 else 17)
                                .setLogBtnBackgroundDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.login_background
                                    )
                                )
                                .setSwitchAccTextColor(Color.parseColor("#99ffffff"))
                                .setVendorPrivacyPrefix("《")
                                .setVendorPrivacySuffix("》")
                                .setProtocolAction("com.beltavan.yyt.protocolWeb")
                                .setWebViewStatusBarColor(0)
                                .setPrivacyTextSize(12)
                                .setAppPrivacyOne(
                                    "《用户服务协议》",
                                    "https://login-app.example/userserviceagreement.html"
                                )
                                .setAppPrivacyTwo(
                                    "《隐私政策》",
                                    "https://login-app.example/privacyagreement.html"
                                )
                                .setPrivacyOffsetY_B(120)
                                .setUncheckedImgDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.ic_unselect
                                    )
                                )
                                .setCheckedImgDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.ic_select
                                    )
                                )
                                .setDialogHeight(375)
                                .setSloganTextSize(12)
                                .setDialogBottom(true)
                                .setAppPrivacyColor(
                                    Color.parseColor("#74757E"), Color.parseColor("#5288FF")
                                )
                                .create()



                            // The dialog mode pairs ViewDelegate(0) with login_dialog_view, in
                            // contrast to the full-screen mode above.
                            UVerifyManagerConfig
                                .initDelete(ViewDelegate(0))
                                ?.initUiConfigure(config)
                                ?.initLayoutId(R.layout.login_dialog_view)

                            // This reply comes only after the verification manager has received
                            // the new config.
                            result.success("")
                        }
                        "pageIn" -> {
                            // pageIn sets the page type to clickLogin, and pageReopen sets it back
                            // to login. Whichever of the two ran last decides the value other code
                            // reads from LoginAppData.
                            LoginAppData.loginPageType = LoginPageType.clickLogin
                            Log.e("AppData.loginPageType", LoginAppData.loginPageType.toString())
                            result.success("")
                        }
                        "pageReopen" -> {
                            // This case only resets the page type and acknowledges the call. It
                            // does not touch the verification config.
                            LoginAppData.loginPageType = LoginPageType.login
                            Log.e("AppData.loginPageType", LoginAppData.loginPageType.toString())
                            result.success("")
                        }
                    }
                }
            }
    }
}
