/*
 * Runs at application start. It sets up FlutterBoost with a delegate, and once the engine exists
 * it registers the app's native channels on that engine's Dart executor. It then registers an
 * activity tracker and initialises third-party SDKs. initSDK reads a consent flag that the Flutter
 * side stores in shared preferences and starts YxSdkManager only when that flag is true. Push and
 * verify pre-initialisation run regardless of the flag. The verify checkbox listener copies the
 * agreement state into LoginAppData.agreeAgreement.
 */
package com.beltavan.yyt.app

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import cn.yunxi.sdk.YxSdkManager
import com.example.yyt_directly_plugin.util.DirectlySupport
import com.example.yyt_login_plugin.data.LoginAppData
import com.example.yyt_login_plugin.umeng_verify.UVerifyManagerConfig
import com.huawei.hms.support.common.ActivityMgr
import com.idlefish.flutterboost.FlutterBoost
import com.beltavan.yyt.support.ApkSupport
import com.beltavan.yyt.util.ApkInstallSupport
import com.beltavan.yyt.util.BroadcastNativeSupport
import com.beltavan.yyt.util.MyFlutterBoostDelegate
import com.beltavan.yyt.util.TabBarSupport
import com.sl.u_push_plugin.OtherPlatformBuilder
import com.sl.u_push_plugin.PushManager
import io.flutter.app.FlutterApplication

class MyApplication : FlutterApplication() {

    override fun onCreate() {
        super.onCreate()
        // Flutter boost 插件初始化
        FlutterBoost.instance()
                .setup(
                        this,
                        MyFlutterBoostDelegate()
                ) { engine ->
                    BroadcastNativeSupport.initChannel(engine.dartExecutor)
                    // Each support receives the same executor, so all of these channels share the
                    // single engine that FlutterBoost creates.
                    TabBarSupport.initChannel(this,engine.dartExecutor)
                    DirectlySupport.initChannel(this,engine.dartExecutor)
                    ApkInstallSupport.initChannel(this,engine.dartExecutor)
                    ApkSupport(this, engine.dartExecutor)
                }
        // Registering the tracker here makes it see every activity in this process, which lets it
        // manage the broadcast overlay and the bar styling for all screens.
        registerActivityLifecycleCallbacks(TopActivityTracker())

        initSDK()

    }

    private fun initSDK() {
        val sharedPreferences = this.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        );

        // The "flutter." prefix and the "FlutterSharedPreferences" file match how the Flutter
        // shared_preferences plugin stores its values. A missing key reads as false, so
        // YxSdkManager stays uninitialised until Flutter saves true.
        val isPrivate:Boolean = sharedPreferences.getBoolean("flutter.showPolicy",false);
        Log.e("Applicaiont","showPolicy: $isPrivate");
        if (isPrivate){




            YxSdkManager.getInstance().init(this,
                "YX_APP_ID_PLACEHOLDER",
                "YX_APP_SECRET_PLACEHOLDER");

        }

        // The vendor push channels are chained on one builder. build() is asserted non-null, so a
        // null result throws here during start-up.
        PushManager.instance.preInitUPush(this,"UMENG_APP_KEY_PLACEHOLDER","UMENG_MESSAGE_SECRET_PLACEHOLDER",OtherPlatformBuilder.Builder(this)
            // OPPO平台注册
           .initOppo("OPPO_APP_KEY_PLACEHOLDER","OPPO_APP_SECRET_PLACEHOLDER")
           // 华为平台注册
           .initHuawei()
           // 小米平台注册
           .initXiaoMi("XIAOMI_APP_ID_PLACEHOLDER", "XIAOMI_APP_KEY_PLACEHOLDER")
           // 魅族平台注册
           .initMeiZu("MEIZU_APP_ID_PLACEHOLDER","MEIZU_APP_KEY_PLACEHOLDER")
           .build()!!)
        //需要手动初始化
        if (applicationContext.packageName == getCurrentProcessName()) {
            Log.e("onNotificationClicked","applicationContext.packageName == getCurrentProcessName():" + (applicationContext.packageName == getCurrentProcessName()))
            // ActivityMgr is initialised only in the main process, which is identified by its
            // process name equalling the package name. The app's other processes skip this step.
            ActivityMgr.INST.init(this)
        }
        // The result is chained with ?., so if initCheckBoxCheckListener returns null,
        // preInitUMengVerify is skipped.
        UVerifyManagerConfig //初始化勾选框改变监听
            .initCheckBoxCheckListener(object : UVerifyManagerConfig.CheckBoxClick{
                override fun check(aboolean: Boolean) {
                    LoginAppData.agreeAgreement = aboolean
                    Log.e("AppData.agreeAgreement","这里是参数"+LoginAppData.agreeAgreement)
                }
            })
            ?.preInitUMengVerify(applicationContext,"UMENG_APP_KEY_PLACEHOLDER","umeng")
    }


    //获取进程名字
    private fun getCurrentProcessName(): String {
        var currentProcessName: String = ""
        val pid = Process.myPid()
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans the running processes for this pid. If no entry matches, the initial value is
        // returned and the main-process comparison above is false.
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                currentProcessName = process.processName
            }
        }
        return currentProcessName
    }

}
