/*
 * Sizes and empties the folders from cacheDirs, walking them recursively and formatting the byte
 * total.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * The app's cache: the internal and external cache folders.
 */
object DataCleanManager {

    /** The size of both cache folders as text, e.g. "0K", "12.5K", "3.2M". */
    fun getTotalCacheSize(context: Context): String =
        formatSize(cacheDirs(context).sumOf { folderSize(it) })

    fun clearAllCache(context: Context) {
        // Deletes each folder's contents but keeps the folders themselves.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * listOfNotNull drops the external cache folder when it is unavailable.
     */
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * A directory whose listFiles returns null counts as 0 bytes.
     */
    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0 else file.length()

    /**
     * Picks the first unit whose value is under 1024, with G as the cap, rounded half up to one
     * decimal. For example, 2048 bytes gives "2.0K", 5,000,000 gives "4.8M", and anything under
     * 1024 bytes gives "0K".
     */
    private fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        if (kb < 1) return "0K"
        for ((unit, value) in listOf("K" to kb, "M" to kb / 1024, "G" to kb / 1024 / 1024)) {
            if (value < 1024 || unit == "G") return BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + unit
        }
        return "0K"
    }
}
