package com.beltavan.yyt.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.FileProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

class ApkUtil {


    fun checkFileMd5(path: String, apkListener: ApkListener) {
        // The file is hashed on a new thread, and the listener is called on the main thread.
        Observable.just(path).map(Function<String, File> { s ->
            return@Function File(s)
        }).map(Function<File, String> { file ->
            // RxJava does not allow null items, so a missing MD5 becomes an empty string
            return@Function getFileMD5(file) ?: ""
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<String> { s ->
            apkListener.getMD5Listener(s ?: "")
        })
    }

    fun installApk(ctx: Context, path: String) {
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N on, a content URI from FileProvider is needed; the authority must match
        // the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(
                ctx,
                "com.beltavan.yyt.provider",
                File(path)
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            val uri = Uri.fromFile(File(path))
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        ctx.startActivity(intent)
    }


    /**
     * Returns false both when the file does not exist and when deletion fails.
     */
    fun deleteApk(path: String): Boolean {
        var f = File(path)
        if (f.exists()) {
            var flag = f.delete()
            return flag;
        }
        return false
    }

    interface ApkListener {
        fun getMD5Listener(md5: String)
    }


    /**
     * 获取某个文件的md5值
     */
    private fun getFileMD5(file: File): String? {
        // Directories and missing paths give null, which checkFileMd5 turns into an empty string.
        if (!file.isFile) {
            return null
        }
        val digest: MessageDigest
        val `in`: FileInputStream
        val buffer = ByteArray(1024)
        var len: Int
        try {
            digest = MessageDigest.getInstance("MD5")
            `in` = FileInputStream(file)
            // read returns -1 at end of file; only len bytes of each chunk are hashed.
            while (`in`.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            `in`.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return String.format("%032x", BigInteger(1, digest.digest()))
    }

    fun dp2px(context: Context, dipValue: Float): Int {
        var dipValue = dipValue
        try {
            val scale = context.resources.displayMetrics.density
            // The +0.5 rounds to nearest when truncated, e.g. 10dp at density 2.75 gives 28.0 and
            // then 28.
            dipValue = dipValue * scale + 0.5f
        } catch (e: Exception) {
        }
        // If the density lookup throws, the input value is returned truncated and unscaled.
        return dipValue.toInt()
    }

    fun px2dp(context: Context, px: Float): Int {
        var px = px
        try {
            val scale = context.resources.displayMetrics.density
            px = px / scale + 0.5f;
        } catch (e: Exception) {
        }
        return px.toInt()
    }

    /**
     * 获取手机屏幕宽度
     */
    fun getPhoneWidthPixels(context: Context): Int {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = windowManager.defaultDisplay
        // If there is no display, the metrics stay at their defaults and the width is whatever
        // DisplayMetrics starts with.
        display?.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * 获取手机屏幕高度
     */
    fun getPhoneHeightPixels(context: Context): Int {
        val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        val display = windowManager.defaultDisplay
        display?.getMetrics(dm)
        return dm.heightPixels
    }
}
