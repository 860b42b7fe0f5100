/*
 * Answers Flutter calls for the app's version name, and for the size and clearing of cached data.
 * The version is read synchronously on the calling thread. The two cache calls hand the
 * DataCleanManager work to a new thread, then switch back to the Android main thread before
 * replying, because Flutter results are delivered on the platform thread. initChanell must run
 * before methodChannel is used, and calling it again replaces the stored channel.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PackageInfoManager {
    var methodChannel: MethodChannel? = null
    var eventChannel: EventChannel? = null

    fun initChanell(binaryMessenger: BinaryMessenger, mContext: Context) {
        methodChannel = MethodChannel(binaryMessenger, "com.beltavan.yyt.packageInfo_support")
        methodChannel!!.setMethodCallHandler { call, result ->
            when (call.method) {
                "appVersion" -> {
                    result.success(mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName)
                }
                "getCacheSize" -> {

                    // The emitted 1 only triggers the map step; its value is ignored.
                    Observable.just(1)
                            .map {
                                DataCleanManager.getTotalCacheSize(mContext)
                            }
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                result.success(it)
                            }, {
                                // Any exception thrown while computing the size reaches Dart as an
                                // error with the code getCacheSize and the exception's message.
                                result.error("getCacheSize", it.message, null)
                            })
                }
                "clearCache" -> {
                    Observable.just(1)
                            .map {
                                DataCleanManager.clearAllCache(mContext)
                            }
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Dart receives the fixed string shown here, not a size.
                                result.success("0K")
                            }, {
                                result.error("clearCache", it.message, null)
                            })
                }
            }
        }
    }


}
