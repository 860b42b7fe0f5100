/*
 * Sends tagged log calls at five levels to the xlog native logger, writing to a cache folder and a
 * log folder under the app's files directory unless the config gives a log path. init loads the
 * native libraries, marks the instance ready, opens the appender through updateConfig and installs
 * the uncaught-exception handler. updateConfig does nothing until init has succeeded. Each log
 * call writes through Log and then flushes the appender, and the flush is skipped while the
 * instance is not ready.
 */
package com.syvonix.mop.xlog

import android.annotation.SuppressLint
import android.content.Context
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.modules.log.FLogConfig
import com.syvonix.lib.applet.modules.log.IFLog
import com.syvonix.xlog.Log
import com.syvonix.xlog.Xlog
import java.io.File

class FLogXLogImpl : IFLog {

    companion object {
        private const val LOG_DIR = "fino_xLog"
        private const val CACHE_DIR = "fino_xLog_cache"
        private const val MAIN_PROCESS_PREFIX = "mainProcess"
    }


    /**
     * Set only by init, and gates updateConfig and the flush helpers so that no appender work runs
     * before the native libraries have loaded.
     */
    private var isInit = false

    @Suppress("TooGenericExceptionCaught")
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun loadSoLib(): Boolean {
        // Any Throwable, such as UnsatisfiedLinkError, is turned into false, so init reports
        // failure instead of crashing.
        return try {
            System.loadLibrary("c++_fino")
            System.loadLibrary("finoxlog")
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun init(context: Context, fLogConfig: FLogConfig): Boolean {
        // A second init outside the FinApp process keeps the open appender and returns true.
        // Inside that process, the old appender is flushed and closed, then reopened.
        if (isInit) {
            if (!FinAppClient.isFinAppProcess(context)) return isInit
            Log.appenderFlush()
            Log.appenderClose()
        }

        if (!loadSoLib()) {
            isInit = false
            return isInit
        }

        isInit = true
        updateConfig(context, fLogConfig)
        FinUncaughtExceptionHandler.INSTANCE.init()

        return isInit
    }

    override fun updateConfig(context: Context, fLogConfig: FLogConfig) {
        if (isInit) {
            Log.appenderFlush()
            Log.appenderClose()
            val cachePath = File(context.filesDir, CACHE_DIR).absolutePath
            // A null or empty logPath falls back to the LOG_DIR folder under filesDir, and a null
            // appId becomes mainProcess.
            val logPath = if (fLogConfig.logPath.isNullOrEmpty()) {
                File(context.filesDir, LOG_DIR).absolutePath
            } else {
                fLogConfig.logPath!!
            }
            val processName = fLogConfig.appId ?: MAIN_PROCESS_PREFIX

            val xlog = Xlog()
            // Expiry is set only when logMaxAliveSec is positive, so zero keeps the logger's
            // default.
            if (fLogConfig.logMaxAliveSec > 0) {
                xlog.setMaxAliveTime(0, fLogConfig.logMaxAliveSec)
            }
            Log.setLogImp(xlog)
            Log.setConsoleLogOpen(fLogConfig.enableXLogConsole)
            Log.appenderOpen(0, 0, cachePath, logPath, processName, 0)
            if (fLogConfig.logMaxAliveSec > 0) {
                Log.getImpl().setMaxAliveTime(0, fLogConfig.logMaxAliveSec)
            }
        }
    }

    override fun v(tag: String, content: String?) {
        Log.v(tag, content)
        appenderFlush()
    }

    override fun d(tag: String, content: String?) {
        Log.d(tag, content)
        appenderFlush()
    }

    override fun i(tag: String, content: String?) {
        Log.i(tag, content)
        appenderFlush()
    }

    override fun w(tag: String, content: String?) {
        Log.w(tag, content)
        appenderFlush()
    }

    override fun e(tag: String, content: String?) {
        Log.e(tag, content)
        appenderFlush()
    }

    private fun appenderFlush() {
        if (!isInit) return

        Log.appenderFlush()
    }

    private fun appenderFlushSync() {
        if (!isInit) return

        Log.appenderFlushSync(true)
    }
}
