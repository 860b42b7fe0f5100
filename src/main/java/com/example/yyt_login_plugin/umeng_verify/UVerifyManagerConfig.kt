/*
 * Process-wide singleton through which native code hands UVerifyManager its listeners, custom
 * layout, UI config and delegate; each setter stores one value and returns this for chaining.
 * UVerifyManager reads these values only when a click arrives or addAuthRegisterXmlConfig runs, so
 * they must be set before then. It also wraps Umeng's init and preInit.
 */
package com.example.yyt_login_plugin.umeng_verify

import android.content.Context

import com.umeng.commonsdk.UMConfigure
import com.umeng.umverify.view.UMAuthUIConfig

object UVerifyManagerConfig {
    //勾选框点击
    var checkBoxCheckListener: CheckBoxClick? = null

    //获取umVerity
    var uMVerityManager: UVerifyManager? = null

    //登录按钮的点击事件
    var loginListener: UVerifyManager.LoginListener? = null
    var nativeViewClick2FlutterListener: NativeViewClick2FlutterListener? = null
    /**
     * Copied into UVerifyManager only on addAuthRegisterXmlConfig, so later changes need another
     * such call.
     */
    var delete: JKUMAbstractPnsViewDelegate? = null
    /**
     * While null, addAuthRegisterXmlConfig only clears configs and applies neither a layout nor
     * uiConfigure.
     */
    var intLayoutId: Int? = null
    var uiConfigure: UMAuthUIConfig? = null

    interface NativeViewClick2FlutterListener {
        fun click(methodName: String?)
    }

    interface CheckBoxClick {
        fun check(check: Boolean)
    }


    fun initCheckBoxCheckListener(checkBoxCheckListener: CheckBoxClick): UVerifyManagerConfig? {
        this.checkBoxCheckListener = checkBoxCheckListener
        return this
    }

    fun initLoginListener(loginListener: UVerifyManager.LoginListener): UVerifyManagerConfig? {
        this.loginListener = loginListener
        return this
    }

    fun initUMVerityManager(uMVerityManager: UVerifyManager): UVerifyManagerConfig? {
        this.uMVerityManager = uMVerityManager
        return this
    }



    fun <T : JKUMAbstractPnsViewDelegate> initDelete(delete: T): UVerifyManagerConfig? {
        this.delete = delete
        return this
    }


    /**
     * 自定义布局id
     *
     * @param id
     * @return
     */
    fun initLayoutId(id: Int): UVerifyManagerConfig? {
        intLayoutId = id
        return this
    }


    /**
     * 授权页UI配置
     *
     * @param uiConfig
     * @return
     */
    fun initUiConfigure(uiConfig: UMAuthUIConfig): UVerifyManagerConfig? {
        uiConfigure = uiConfig
        return this
    }


    /**
     * Same init as the initAndroidSDK channel method, but called from native code.
     */
    fun initUMengVerify(appContext: Context, key: String, channelName: String): UVerifyManagerConfig? {
        UMConfigure.init(appContext, key, channelName, UMConfigure.DEVICE_TYPE_PHONE, "")
        return this
    }

    fun preInitUMengVerify(appContext: Context, key: String, channelName: String): UVerifyManagerConfig? {
        UMConfigure.preInit(appContext, key, channelName)
        return this
    }
}
