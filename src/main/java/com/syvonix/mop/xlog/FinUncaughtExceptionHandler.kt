/*
 * Keeps one process-wide handler that logs each uncaught exception through FLog and then passes it
 * to the default handler that was installed before it. init records that earlier handler and
 * installs this one as the default.
 */
package com.syvonix.mop.xlog

import com.syvonix.lib.applet.modules.log.FLog

class FinUncaughtExceptionHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private const val TAG = "UncaughtException"

        @JvmStatic
        val INSTANCE: FinUncaughtExceptionHandler by lazy {
            FinUncaughtExceptionHandler()
        }
    }

    private var oldHandler: Thread.UncaughtExceptionHandler? = null

    fun init() {
        // Only the first foreign default handler is recorded. Skipping this instance keeps the
        // handler from delegating to itself on repeated init calls.
        if (oldHandler == null) {
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            if (defaultUncaughtExceptionHandler != null && defaultUncaughtExceptionHandler != this) {
                oldHandler = defaultUncaughtExceptionHandler
            }
        }

        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        FLog.e(TAG,null, e)
        // Without a previous handler the exception is rethrown
        if (oldHandler == null) {
            throw e
        }

        oldHandler!!.uncaughtException(t, e)
    }
}
