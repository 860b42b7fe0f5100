/*
 * Dispatches Flutter method-channel calls by name to a Umeng UMVerifyHelper and relays auth-page
 * clicks to listeners held in UVerifyManagerConfig. initUMTokenResultListener must run before
 * initVerify, which creates the helper and installs the click handler. Every other helper call
 * uses ?. and does nothing before that. Listeners, layout id, UI config and delegate are read from
 * that singleton only when they are needed. Recognised calls that complete reply true, and
 * unrecognised names make checkMethod return false.
 */
package com.example.yyt_login_plugin.umeng_verify

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.umeng.commonsdk.UMConfigure
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.view.UMAuthRegisterXmlConfig

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UVerifyManager : BaseManager() {
    /**
     * Each value must equal the method name sent from Flutter, since checkMethod compares
     * call.method against them.
     */
    private object MethodName {
        val initHelper: String = "initVerify"

        val setAuthSDKInfo: String = "setAuthSDKInfo"

        val checkEnvAvailable: String = "checkEnvAvailable"

        val setLoggerEnable: String = "setLoggerEnable"

        val getVerifyToken: String = "getVerifyToken"

        val accelerateLoginPage: String = "accelerateLoginPage"

        val getLoginToken: String = "getLoginToken"

        val quitLoginPage: String = "quitLoginPage"

        val hideLoginLoading: String = "hideLoginLoading"

        val addAuthRegisterXmlConfig: String = "addAuthRegisterXmlConfig"

        val addAuthRegistViewConfig: String = "addAuthRegistViewConfig"

        val loginField: String = "loginField"

        val initAndroidSDK: String = "initAndroidSDK"
    }

    /**
     * Implemented by whatever is stored in UVerifyManagerConfig.loginListener; login() fires from
     * the checked login-button click and loginField() from the loginField channel call.
     */
    interface LoginListener {
        ///登录按钮点击
        fun login()

        ///手机号登录按钮点击
        fun loginField()
    }

    interface DismissListener {
        fun dismiss()
    }

    /**
     * Must be set through initUMTokenResultListener before initVerify, which throws while it is
     * still null.
     */
    private var umTokenListener: UMTokenResultListener? = null
    /**
     * Handed to accelerateLoginPage, and passed as null unless initUMPreLoginResultListener was
     * called.
     */
    private var uMPreLoginResultListener: UMPreLoginResultListener? = null
    private var helper: UMVerifyHelper? = null
    private var dismissListener: DismissListener? = null

    //自定义按钮
    private var uMAbstractPnsViewDelegate: JKUMAbstractPnsViewDelegate? = null

    public override fun checkMethod(call: MethodCall, result: MethodChannel.Result, context: Context): Boolean {
        var success = true
        // Missing key or channelName fall back to empty strings; this branch and loginField leave
        // success true and reach the final return.
        if (call.method == MethodName.initAndroidSDK) {
            val key = this.getMethodParam<String>(call, "key", "")
            val channelName = this.getMethodParam<String>(call, "channelName", "")
            UMConfigure.init(context, key, channelName, UMConfigure.DEVICE_TYPE_PHONE, "")
            result.success(true)
        } else if (call.method == MethodName.initHelper) {
            if (umTokenListener == null) throw Exception("please call initUMTokenResultListener")
            helper = UMVerifyHelper.getInstance(context, umTokenListener)
            // Listeners are read from UVerifyManagerConfig on each click, so listeners changed
            // after initVerify still take effect.
            helper?.setUIClickListener { code: String?, viewContext: Context?, jsonData: String? ->
                if (code != null) {
                    when (code) {
                        "700002" ->                            //点击登录按钮
                            if (Gson().fromJson(jsonData, CheckData::class.java).isChecked) {
                                helper?.hideLoginLoading()
                                UVerifyManagerConfig.loginListener?.login()
                            }
                        "700003" -> {//勾选框
                            // Forwards the parsed isChecked state so the listener can track the
                            // checkbox; nothing is called when no listener is set.
                            val result = Gson().fromJson(jsonData, CheckData::class.java)
                            val checkBoxCheckListener: UVerifyManagerConfig.CheckBoxClick? = UVerifyManagerConfig.checkBoxCheckListener
                            checkBoxCheckListener?.check(result.isChecked)
                        }
                        "700004" -> ""
                    }
                    }
                Log.e("setUIClickListener", "a:" + code + ",b:" + jsonData)
            }
            result.success(true)
            return true
        } else if (call.method == MethodName.setAuthSDKInfo) {
            val secret = this.getMethodParam<String>(call, "secret", "")
            helper?.setAuthSDKInfo(secret)
            result.success(true)
            return true
        } else if (call.method == MethodName.checkEnvAvailable) {
            // Read as Number so Integer, Long or Double arguments all convert via toInt; a missing
            // type gives 1.
            val type = this.getMethodParam<Number>(call, "type", 1).toInt()
            helper?.checkEnvAvailable(type)
            result.success(true)
            return true
        } else if (call.method == MethodName.setLoggerEnable) {
            val enable = this.getMethodParam<Boolean>(call, "isDebug", true);
            helper?.setLoggerEnable(enable)
            result.success(true)
            return true
        } else if (call.method == MethodName.getVerifyToken) {
            // Example: timeOut 3000 passes 3000 to the SDK, while a missing timeOut passes 5000.
            val timeout = this.getMethodParam<Number>(call, "timeOut", 5000).toInt();
            helper?.getVerifyToken(timeout);
            result.success(true)
            return true;
        } else if (call.method == MethodName.accelerateLoginPage) {
            val timeout = this.getMethodParam<Number>(call, "timeOut", 5000).toInt();
            // The reply only confirms dispatch; any outcome is delivered to the listener passed
            // here.
            helper?.accelerateLoginPage(timeout, uMPreLoginResultListener)
            result.success(true)
            return true;
        } else if (call.method == MethodName.getLoginToken) {
            val timeOut = this.getMethodParam<Number>(call, "timeOut", 5000).toInt();
            // The result carries only true, never the token; the helper was built with
            // umTokenListener for its results.
            helper?.getLoginToken(context, timeOut)
            result.success(true)
            return true
        } else if (call.method == MethodName.quitLoginPage) {
            helper?.quitLoginPage()
            result.success(true)
            return true
        } else if (call.method == MethodName.hideLoginLoading) {
            helper?.hideLoginLoading()
            helper?.hideLoginLoading()
            result.success(true)
            return true
        } else if (call.method == MethodName.addAuthRegisterXmlConfig) {
            // Both earlier configs are removed first so repeated calls replace registrations
            // rather than add to them; without a layout id the page is just left cleared.
            helper?.removeAuthRegisterXmlConfig()
            helper?.removeAuthRegisterViewConfig()
            // The delegate may be null, in which case the layout below is registered with none.
            initViewDelegate(UVerifyManagerConfig.delete)
            if (UVerifyManagerConfig.intLayoutId != null) {
                val uMAuthRegisterXmlConfig = UMAuthRegisterXmlConfig.Builder().setLayout(UVerifyManagerConfig.intLayoutId!!, uMAbstractPnsViewDelegate).build()
                helper?.addAuthRegisterXmlConfig(uMAuthRegisterXmlConfig)
                // UI config is applied only together with a layout, and a null uiConfigure is
                // passed through as is.
                helper?.setAuthUIConfig(UVerifyManagerConfig.uiConfigure)
            }
            result.success(true)
            return true
        } else if (call.method == MethodName.loginField) {
            val loginListener: UVerifyManager.LoginListener? = UVerifyManagerConfig.loginListener
            loginListener?.loginField()
            result.success(true)
        } else {
            success = false;
        }
        return success
    }

    /**
     * Ends the auth page in this order: hide loading, close the page, then notify the dismiss
     * listener if one was set; both helper steps are skipped before initVerify.
     */
    fun dismissVerify() {
        helper?.hideLoginLoading()
        helper?.quitLoginPage()
        if (dismissListener != null) dismissListener!!.dismiss()
    }

    fun initUMTokenResultListener(umTokenListener: UMTokenResultListener) {
        this.umTokenListener = umTokenListener
    }

    fun initUMPreLoginResultListener(uMPreLoginResultListener: UMPreLoginResultListener) {
        this.uMPreLoginResultListener = uMPreLoginResultListener
    }

    fun initDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    private fun <T : JKUMAbstractPnsViewDelegate?> initViewDelegate(delegate: T?) {
        uMAbstractPnsViewDelegate = delegate
    }

    fun dispose() {
    }

}
