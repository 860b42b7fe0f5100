/*
 * Builds the custom login page behind a verification view delegate: when onViewCreated receives
 * the root view it keeps it, stretches it past the screen height, starts a muted looping welcome
 * video and wires every button. WeChat buttons are gated on LoginAppData.agreeAgreement; once it
 * is true they show the loading dialog and send "wechatLogin" to the Flutter click listener, while
 * phone buttons close the verify page. The video is copied from raw resources into app storage
 * once, on a background thread, then played from that file. LoginAppData.isForceWXLogin decides
 * which button set is visible.
 */
package com.beltavan.yyt.view

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.yyt_common_plugin.util.AppData
import com.example.yyt_login_plugin.AppActivityManager
import com.example.yyt_login_plugin.R
import com.example.yyt_login_plugin.RawUtil
import com.example.yyt_login_plugin.data.LoginAppData
import com.example.yyt_login_plugin.umeng_verify.JKUMAbstractPnsViewDelegate
import com.example.yyt_login_plugin.umeng_verify.UVerifyManager
import com.example.yyt_login_plugin.umeng_verify.UVerifyManagerConfig
import com.beltavan.yyt.instance.DialogInstance

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import me.jessyan.autosize.utils.AutoSizeUtils

class ViewDelegate(var flag: Int): JKUMAbstractPnsViewDelegate() {

  /**
   * Must be set before any lazy view below is first read: a lazy value computed while this is null
   * stays null for the life of the delegate.
   */
  var v: View? = null
  val videoView: FixedTextureVideoView? by lazy { v?.findViewById(R.id.video_view) }
  val wechatLogin: ImageView? by lazy { v?.findViewById(R.id.wechat_log) }
  val phoneLogin: ImageView? by lazy { v?.findViewById(R.id.wechat_phone) }
  val btnPhoneLogin: Button? by lazy { v?.findViewById(R.id.btn_wechat_phone) }
  val btnWechatPhoneLogin: Button? by lazy { v?.findViewById(R.id.btn_wechat_phone_true) }
  val btnDialogWechatPhoneLogin: Button? by lazy { v?.findViewById(R.id.btn_wechat_phone_dialog_true) }
  val phoneDialogLogin: ImageView? by lazy { v?.findViewById(R.id.wechat_dialog_phone) }
  val phoneDialogLoginLL: LinearLayout? by lazy { v?.findViewById(R.id.wechat_dialog_phone_ll) }
  val phoneLoginLayout: LinearLayout? by lazy { v?.findViewById(R.id.wechat_phone_layout) }
  val closePage: ImageView? by lazy { v?.findViewById(R.id.page_close) }
  val closeDialogPage: ImageView? by lazy { v?.findViewById(R.id.page_dialog_close) }
  val skip: TextView? by lazy { v?.findViewById(R.id.skip) }

  override fun onViewCreated(rootView: View?) {
    // Reset on every page creation, so the WeChat buttons only show the terms toast until the flag
    // is set to true elsewhere.
    LoginAppData.agreeAgreement = false
    v = rootView
    rootView?.let { view ->
      val params = view.layoutParams
      view.context.resources.displayMetrics.also {
        params.width = it.widthPixels
        Log.e("window height", LoginAppData.windowHeight.toString())
        Log.e("window height", it.heightPixels.toString())
        Log.e("window height", it.density.toString())
        Log.e("window height", getStatusBarHeight(view.context).toString())
        // The status-bar pixel height times two times density is passed to dp2px as a dp value;
        // for a 24 px bar at density 3, 144 is passed in.
        params.height = it.heightPixels + AutoSizeUtils.dp2px(view.context, getStatusBarHeight(view.context) * 2 * it.density)
        view.layoutParams = params
      }
    }

    initVideo()

    // Without WeChat the WeChat icon is hidden, and the phone layout is widened to full width and
    // centred so its contents stay in the middle.
    if (!AppData.hasWechat) {
      wechatLogin?.visibility = if(AppData.hasWechat) View.VISIBLE else View.GONE

      phoneLoginLayout?.let { layout ->
        val params = layout.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        layout.layoutParams = params
        layout.gravity = Gravity.CENTER_HORIZONTAL
      }
    }
    // Forced WeChat login shows both WeChat phone buttons and hides the plain phone entries set
    // just below.
    btnWechatPhoneLogin?.visibility = if(LoginAppData.isForceWXLogin) View.VISIBLE else View.GONE
    btnWechatPhoneLogin?.setOnClickListener{
      if (!LoginAppData.agreeAgreement) {
        Toast.makeText(context, "请同意服务条款", Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }
      showLoading()
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("wechatLogin")
    }

    btnDialogWechatPhoneLogin?.visibility = if(LoginAppData.isForceWXLogin) View.VISIBLE else View.GONE
    btnDialogWechatPhoneLogin?.setOnClickListener{
      if (!LoginAppData.agreeAgreement) {
        Toast.makeText(context, "请同意服务条款", Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }
      showLoading()
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("wechatLogin")
    }

    phoneDialogLoginLL?.visibility = if(LoginAppData.isForceWXLogin) View.GONE else View.VISIBLE
    btnPhoneLogin?.visibility = if(LoginAppData.isForceWXLogin) View.GONE else View.VISIBLE
    // All three WeChat entries share one rule: no agreement gives a toast and nothing else;
    // otherwise the loading dialog opens before the event is sent.
    wechatLogin?.setOnClickListener {
      if (!LoginAppData.agreeAgreement) {
        Toast.makeText(context, "请同意服务条款", Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }
      showLoading()
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("wechatLogin")
    }
    // Phone entries only close the verify page; the dialog variant also tells Flutter with
    // "windowPhoneNumberClick".
    btnPhoneLogin?.setOnClickListener {
      UVerifyManagerConfig.uMVerityManager?.dismissVerify()
    }
    phoneLogin?.setOnClickListener {
      UVerifyManagerConfig.uMVerityManager?.dismissVerify()
    }
    phoneDialogLogin?.setOnClickListener {
      UVerifyManagerConfig.uMVerityManager?.dismissVerify()
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("windowPhoneNumberClick")
    }
    // Playback is stopped before the guest-browse event, because this button leaves the page while
    // the video is looping.
    closePage?.setOnClickListener {
      videoView?.stopPlayback()
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("touristsBrowse")
    }
    closeDialogPage?.setOnClickListener {
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("closeWindowLogin")
    }
    skip?.setOnClickListener {
      UVerifyManagerConfig.nativeViewClick2FlutterListener?.click("touristsBrowse")
    }
    // Login start shows the loading dialog and login failure hides it, so the dialog opened by a
    // WeChat click is closed if login fails.
    UVerifyManagerConfig.initLoginListener(object: UVerifyManager.LoginListener {
      override fun login() {
        showLoading()
      }

      override fun loginField() {
        DialogInstance.instance.hideDialog()
      }

    })
  }

  /**
   * Creates the Video directory if it is missing; when the video file already exists it plays at
   * once and no copy is made.
   */
  private fun initVideo() {
    val mediaDirFile = File(context.filesDir.path + "/Video")
    if(!File(context.filesDir.path + "/Video").exists()) { mediaDirFile.mkdirs() }
    val mediaDir = mediaDirFile.path
    if(File("$mediaDir/welcome_video.mp4").exists()) {
      startPlayVideo(mediaDir)
      return
    }
    // The raw resource is copied on a new thread, and playback starts on the main thread once the
    // copy has finished.
    Observable.just(mediaDir)
      .map {
        RawUtil.copyFilesFromRaw(context, R.raw.welcome_video, "welcome_video.mp4", mediaDir)
      }
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        startPlayVideo(mediaDir)
      }
  }

  private fun startPlayVideo(mediaDir: String) {
    videoView?.run {
      setVideoPath("$mediaDir/welcome_video.mp4")
      // Sound is set to zero, playback loops, and the screen is kept on while the video is
      // playing.
      setOnPreparedListener { mp ->
        keepScreenOn = true
        mp.setVolume(0f, 0f)
        mp.isLooping = true
        mp.start()
      }
    }
  }

  private fun getStatusBarHeight(context: Context): Int {
    var statusHeight = 0
    // If the platform has no status_bar_height dimen, the lookup returns 0 and the height stays 0.
    val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
      statusHeight = context.resources.getDimensionPixelSize(resourceId)
    }
    return statusHeight
  }

  fun showLoading() {
    // Requires AppActivityManager.activity to be non-null, or the !! throws; flag from the
    // constructor is passed to the dialog unchanged.
    DialogInstance.instance.showDialog(AppActivityManager.activity!!,flag)
  }

}
