// Stand-in for Anko's logging (org.jetbrains.anko.AnkoLogger, info): Anko is not served. Logs through android.util.Log
// with the class's simple name as the tag.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

/**
 * Logs without the Log.isLoggable check that Anko makes first.
 */
fun AnkoLogger.info(message: Any?) {
    Log.i(loggerTag, message?.toString() ?: "null")
}
