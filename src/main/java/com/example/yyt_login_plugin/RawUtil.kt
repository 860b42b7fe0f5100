/*
 * Copies a raw resource into a named file under a given directory. It creates the directory first
 * and writes the file only when no file of that name already exists.
 */
package com.example.yyt_login_plugin

import android.content.Context

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object RawUtil {
    private val SEPARATOR = File.separator

    fun copyFilesFromRaw(context: Context, id: Int, fileName: String, storagePath: String) {
        val inputStream = context.resources.openRawResource(id)
        val file = File(storagePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Joins the directory and the file name with the platform separator, then passes the
        // opened resource stream to readInputStream.
        readInputStream(storagePath + SEPARATOR + fileName, inputStream)
    }

    private fun readInputStream(storagePath: String?, inputStream: InputStream) {
        if (storagePath == null) {
            return
        }
        val file = File(storagePath)
        try {
            // An existing target is left untouched, so repeated calls with the same path copy the
            // resource only once.
            if (!file.exists()) {
                val fos = FileOutputStream(file)
                val readBytes = ByteArray(inputStream.available())
                var temp: Int

                do {
                    temp = inputStream.read(readBytes)

                    if (temp == -1) {
                        break
                    } else {
                        fos.write(readBytes, 0, temp)
                    }
                } while (true)
                fos.flush()
                fos.close()
                inputStream.close()
            }
        } catch (fnfe1: FileNotFoundException) {
            fnfe1.printStackTrace()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        }
    }
}
