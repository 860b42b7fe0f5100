/*
 * Helpers for the plugin's Android side: reply to Flutter on the main thread, delete a file off
 * the main thread, build a file Uri other apps can open, and check location providers. None of the
 * functions share state.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

object Util : AnkoLogger {

    fun resultMainThreadSend2Flutter(result: MethodChannel.Result, code: Int, error: String) {
        // A one-item Observable is used only to move the reply onto the Android main thread,
        // whatever thread the caller is on.
        val observable = Observable.just(1).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe { result.success(mapOf("code" to code, "error" to error)) }
    }

    fun resultListMainThreadSend2Flutter(result: MethodChannel.Result, resultList: List<Any>) {
        val observable = Observable.just(1).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe { result.success(resultList) }
    }

    fun deleteFile(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            // The existence check runs on the caller's thread, but the delete runs on a new
            // thread. Its Boolean result, false when removal fails, is only logged back on the
            // main thread.
            val observable = Observable.just(file)
            val observable1 = observable.map {
                it.delete()
            }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            observable1.subscribe { b -> info(b) }
        }
    }

    fun getFileUri(filePath: String, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.beltavan.yyt.provider", File(filePath))
        } else {
            Uri.fromFile(File(filePath))
        }
    }

    fun gpsIsOpen(context: Context): Boolean {
        val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
                as LocationManager
        val gpsIsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkIsOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // True if either provider is enabled, so network-only location still counts as on.
        return gpsIsOpen || networkIsOpen
    }
}
