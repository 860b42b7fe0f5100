/*
 * Wraps the Umeng push SDK as a singleton for a Flutter plugin: it turns SDK callbacks into
 * MethodChannel replies and EventChannel events. Startup runs in order: initContext before the
 * first use of pushInstance, then preInitUPush, which configures ACCS and pre-initialises. After
 * that, initUPush runs initPushSdk, which registers the device and stores the token. Every SDK
 * callback is moved to the Android main thread with Observable.just(...).observeOn(mainThread)
 * before Flutter is answered. Shared state is the event sink, the device token, the initCompleted
 * flag and the vendor-channel initializer kept from preInitUPush.
 */
package com.sl.u_push_plugin

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.sl.u_push_plugin.OtherPlatformBuilder.OtherPlatFormInit
import com.sl.u_push_plugin.Tag.SLUPushError
import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.agoo.TaobaoRegister
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.umeng.message.tag.TagManager

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class PushManager private constructor() {
    /**
     * Stays null until initEvents is called, and every send uses ?., so events emitted before then
     * are dropped rather than queued.
     */
    var events: EventChannel.EventSink? = null
    private var context: Context? = null
    private var preferences: SharedPreferences? = null
    private val SHARED_PREFERENCES_NAME: String = "FlutterSharedPreferences"
    /**
     * Set by the first registration success in initPushSdk and never reset, so later successes on
     * this singleton return early.
     */
    private var initCompleted = false
    /**
     * Written both by pushRegister and by initPushSdk's success callback, so it holds whichever
     * token arrived last.
     */
    private var deviceToken: String? = null
    /**
     * The lazy value captures context on first access, so initContext must run before that; later
     * initContext calls do not change this agent.
     */
    val pushInstance: PushAgent by lazy {
        PushAgent.getInstance(this.context)
    }
    /**
     * Kept so that initPushSdk can register vendor channels, which it does only in the main
     * process.
     */
    private var otherPlatForm: OtherPlatFormInit? = null

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so every caller on any thread gets the same
         * PushManager.
         */
        val instance: PushManager by lazy { PushManager() }
    }

    /**
     * Returns "" until a registration success has stored a token.
     */
    fun getPushDeviceToken(): String = deviceToken ?: ""


    fun initEvents(events: EventChannel.EventSink?) {
        Log.e(SLUPushError, "initEvents：-------->  $events")
        this.events = events

    }

    fun initContext(context: Context?) {
        this.context = context
    }

    /**
     * Registers again with its own callback: it only updates deviceToken, is not guarded by
     * initCompleted, and sends no event or reply.
     */
    fun pushRegister() {
        pushInstance.register(object : IUmengRegisterCallback {
            override fun onSuccess(s: String?) {
                Log.e(SLUPushError, "注册成功：deviceToken：-------->  $s")
                deviceToken = s
            }

            override fun onFailure(s: String?, s1: String?) {
                Log.e(SLUPushError, "注册失败：deviceToken：-------->  s:$s,s1:$s1")
            }
        })
    }


    fun appStart(context: Context) {
        PushAgent.getInstance(context).onAppStart()
    }

    /**
     * Must run before initUPush, since it stores otherPlatForm and does the SDK pre-initialisation
     * that full init follows.
     */
    fun preInitUPush(
        context: Context, appKey: String,
        appSecretKey: String, otherPlatForm: OtherPlatFormInit
    ) {
        this.otherPlatForm = otherPlatForm
        this.preferences =
            context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        Log.e(SLUPushError, "initContext：-------->  $preferences")
        // The !! cannot fail here because preferences was assigned just above.
        Log.e(SLUPushError, "initContext：-------->  ${preferences!!.all}")

        // An ACCS setup failure is only printed, so UMConfigure.preInit still runs. The key is
        // sent as "umeng:" plus appKey, e.g. "umeng:abc".
        try {
            val config = AccsClientConfig.Builder()
            config.setAppKey("umeng:" + appKey)
            config.setAppSecret(appSecretKey)
            config.setTag("default")
            ACCSClient.init(context, config.build())
            TaobaoRegister.setAccsConfigTag(context, "default")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        UMConfigure.preInit(context, appKey, "Umeng")

        // In a non-main process the full init happens right away with no Result to answer, because
        // initUPush is expected to come from the Flutter side in the main process.
        if (!isMainProcess(context)) {
            initPushSdk(context, appKey, appSecretKey, null)
        }

    }

    fun initUPush(context: Context, appKey: String, appSecretKey: String, result: Result) {
        Log.e(SLUPushError, "initUPush starting")
        // In the main process init runs on a new thread, and the Result is answered later from the
        // callback on the main thread. Other processes run it inline.
        if (isMainProcess(context)) {
            Thread {
                initPushSdk(context, appKey, appSecretKey, result)

            }.start()
        } else {
            initPushSdk(context, appKey, appSecretKey, result)

        }



    }

    private fun initPushSdk(
        context: Context,
        appKey: String,
        appSecretKey: String,
        resultMethod: Result?
    ) {
        // This forces SDK logging on, so a setLogEnable(false) made before this point is
        // overridden.
        UMConfigure.init(context, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, appSecretKey)
        UMConfigure.setLogEnabled(true)
        PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
            // Touched only on the main thread, so the Result is answered at most once.
            private var replied = false

            override fun onSuccess(s: String?) {
                // Only the first success stores the token and notifies Flutter, and later
                // successes return here.
                if (initCompleted) {
                    return
                }
                initCompleted = true;

                // A missing sink is only logged; the token is still stored so that
                // getPushDeviceToken can return it.
                if (events == null) {
                    Log.e(SLUPushError, "flutter 未完成 注册，无法发送消息，请使用get方法获取")
                }
                deviceToken = s
                Log.e(SLUPushError, "注册成功 123 ：deviceToken：-------->  $deviceToken")
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (replied) return@subscribe
                    replied = true
                    resultMethod?.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to true,
                                "message" to (s ?: "")
                            )
                        )
                    )
                }
                // The event carries code 1 and the token, or "" when the token is null, tagged as
                // a login event.
                val map = ResaultData().Builder()
                    .initData("code", 1).initData("value", s ?: "")
                    .initType(TypeData.login)
                    .build()
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe{
                    events?.success(map)
                }

            }

            // Failure answers the pending Result from initUPush with "success" false, unless it was
            // already answered, and is also reported through the event stream.
            override fun onFailure(s: String?, s1: String?) {
                Log.e(SLUPushError, "注册失败：s:$s,s1:$s1")

                // The value joins both SDK strings, e.g. s="101", s1="timeout" gives
                // "code:101,error:timeout". This path does not check initCompleted.
                val map = ResaultData()
                    .Builder()
                    .initData("code", -1)
                    .initData("value", "code:$s,error:$s1")
                    .initType(TypeData.login)
                    .build()
                // Like the success path, the reply and the event are moved onto the main thread.
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (!replied) {
                        replied = true
                        resultMethod?.success(
                            mapOf(
                                "data" to mapOf(
                                    "success" to false,
                                    "message" to "code:$s,error:$s1"
                                )
                            )
                        )
                    }
                    events?.success(map)
                }

            }
        })
        // The notification count limit and app-start call are applied after register is started,
        // whatever the registration outcome.
        PushAgent.getInstance(context).onAppStart()
        PushAgent.getInstance(context).displayNotificationNumber = 5
        // Vendor push channels are only registered in the main process
        if (isMainProcess(context)) {
            // Runs on the init thread, after the register call above has been made.
            otherPlatForm?.register()
            Log.e(SLUPushError, "注册厂商通道：otherPlatForm：-------->  $otherPlatForm")
        }
    }

    /**
     * Each extra key/value of the message is copied into the builder and the result is tagged as a
     * message event. Unlike the other paths, it is sent on the calling thread.
     */
    private fun sendClickData(uMessage: UMessage) {
        val data = ResaultData().Builder()
        uMessage.extra?.forEach {
            data.initData(it.key, it.value)
        }
        val map =
            data.initType(TypeData.message)
                .build()
        events?.success(map)
    }

    fun changeShowNotificaitonOnForeground(show: Boolean) {
        pushInstance.setNotificationOnForeground(show)
    }

    /**
     * The parameters are reordered for the SDK as start hour, start minute, end hour, end minute:
     * setNoDisturbMode(23, 7, 0, 30) passes 23,0,7,30, that is 23:00 to 7:30.
     */
    fun setNoDisturbMode(startHour: Int, endHour: Int, startMin: Int, endMin: Int) {
        pushInstance.setNoDisturbMode(startHour, startMin, endHour, endMin)
    }

    fun initUMengMessagePushService() {
        // Points the SDK at UMessagePushService for delivering message intents.
        pushInstance.setPushIntentServiceClass(UMessagePushService::class.java)
    }

    /**
     * Both outcomes reply through result.success, and failure joins the two SDK strings with no
     * separator: "-1" and "err" give "-1err".
     */
    fun openPush(result: Result) {
        pushInstance.enable(object : IUmengCallback {
            override fun onSuccess() {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to true,
                                "message" to ""
                            )
                        )
                    )
                }
            }

            override fun onFailure(s: String?, s1: String?) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to false,
                                "message" to "$s$s1"
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Same as openPush, but for disabling: both outcomes reply through success with a flag.
     */
    fun closePush(result: Result) {
        pushInstance.disable(object : IUmengCallback {
            override fun onSuccess() {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to true,
                                "message" to ""
                            )
                        )
                    )
                }
            }

            override fun onFailure(s: String?, s1: String?) {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to false,
                                "message" to "$s$s1"
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * The list is spread into varargs, and the reply adds the SDK's remaining tag quota from
     * result1.remain.
     */
    fun addTags(array: List<String>, result: Result) {
        pushInstance.tagManager.addTags(
            TagManager.TCallBack { isSuccess, result1 ->
                Observable.just(isSuccess).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to isSuccess,
                                "message" to result1.jsonString,
                                "remain" to result1.remain
                            )
                        )
                    )
                }
            }, *array.toTypedArray()
        )
    }

    /**
     * Same reply shape as addTags, including "remain".
     */
    fun deleteTags(array: List<String>, result: Result) {
        pushInstance.tagManager.deleteTags(
            TagManager.TCallBack { isSuccess, result1 ->
                Observable.just(isSuccess).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to isSuccess,
                                "message" to result1.jsonString,
                                "remain" to result1.remain
                            )
                        )
                    )
                }
            }, *array.toTypedArray()
        )
    }

    /**
     * On failure the reply carries "success" false and an empty tag list.
     */
    fun getTags(result: Result) {
        // On success the reply holds only "tags", with no "success" key, so callers must treat a
        // missing key as success.
        pushInstance.tagManager.getTags { isSuccess, result1 ->
            Observable.just(isSuccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isSuccess) {
                        result.success(mapOf("data" to mapOf("tags" to result1)))
                    } else {
                        result.success(
                            mapOf("data" to mapOf("success" to false, "tags" to emptyList<String>()))
                        )
                    }
                }
        }
    }

    fun addAlias(alias: String, type: String, result: Result) {
        // The reply passes the SDK's boolean and message through unchanged; type is forwarded with
        // the alias.
        pushInstance.addAlias(alias, type) { boolean, s ->
            Observable.just(boolean)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to boolean,
                                "message" to s
                            )
                        )
                    )
                }
        }
    }

    fun setAlias(alias: String, type: String, result: Result) {
        // Same reply shape as addAlias; the only difference is the SDK call, setAlias.
        pushInstance.setAlias(alias, type) { boolean, s ->
            Observable.just(boolean)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to boolean,
                                "message" to s
                            )
                        )
                    )
                }
        }
    }

    fun deleteAlias(alias: String, type: String, result: Result) {
        // Same reply shape as addAlias; the only difference is the SDK call, deleteAlias.
        pushInstance.deleteAlias(alias, type) { boolean, s ->
            Observable.just(boolean)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    result.success(
                        mapOf(
                            "data" to mapOf(
                                "success" to boolean,
                                "message" to s
                            )
                        )
                    )
                }
        }
    }

    fun setLogEnable(isLog: Boolean) {
        // Can be undone by initPushSdk, which turns logging on again, so call this after init for
        // the setting to last.
        UMConfigure.setLogEnabled(isLog)
    }

    fun isMainProcess(context: Context): Boolean {
        // Delegates to UMUtils.isMainProgress, which decides where initialisation and
        // vendor-channel registration happen.
        return UMUtils.isMainProgress(context)
    }

}
