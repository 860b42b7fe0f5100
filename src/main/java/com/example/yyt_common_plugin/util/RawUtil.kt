/*
 * Copies a raw resource into a file on device storage, creating the target directory first if
 * needed. readInputStream does the actual copy and leaves an existing file untouched, so the copy
 * is made once and is not refreshed later.
 */
package com.example.yyt_common_plugin.util

import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object RawUtil {
    /**
     * 分隔符常量
     */
    private val SEPARATOR = File.separator

    /**
     * 从资源文件中读取
     * @param context  上下文对象
     * @param id        资源id
     * @param fileName  保存到手机中的文件名称
     * @param storagePath      保存文件的路径
     */
    fun copyFilesFromRaw(context: Context, id: Int, fileName: String, storagePath: String) {

        // The stream is opened before the directory check and handed to readInputStream, which
        // closes it after writing.
        val inputStream = context.resources.openRawResource(id)
        val file = File(storagePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The target is the directory and the file name joined with the platform separator; for
        // example, "dir" and "a.db" give "dir/a.db" on Android.
        readInputStream(storagePath + SEPARATOR + fileName, inputStream)
    }

    /**
     * 读取输入流中的数据写入到输出流
     * @param storagePath   目标文件路径
     * @param inputStream   输入流
     */
    fun readInputStream(storagePath: String, inputStream: InputStream) {
        val file = File(storagePath)
        try {
            // When the file already exists, nothing is read or written.
            if (!file.exists()) {
                // 1.建立通道对象
                val fos = FileOutputStream(file)
                // 2.定义存储空间
                val buffer = ByteArray(inputStream.available())
                // 3.开始读文件
                var lenght = inputStream.read(buffer)
                while (lenght != -1) {
                    fos.write(buffer, 0, lenght)
                    lenght = inputStream.read(buffer)

                }
                fos.flush()// 刷新缓冲区
                fos.close()
                inputStream.close()
            }
        } catch (e: FileNotFoundException) {
            // Errors are only printed, so the caller is not told that the copy failed.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
