/*
 * Lets Flutter code pick images from the gallery or camera, a single video, or mixed media through
 * PictureSelector, and answers each call with a list of file paths. registerPlugin must run first:
 * it installs the method-call handler and an event channel whose sink is kept in myEvents once
 * Dart starts listening. Each picker result passes through getPicList, which chooses the
 * compressed, cropped or API-level-specific path for each item and writes JPEG copies of HEIC
 * files. For a video pick, sendMessage also renders a PNG thumbnail with Glide on a background
 * thread into the directory held in cachePath, then posts the thumbnail path, video path and
 * duration over the event sink.
 */
package com.example.yyt_common_plugin.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImagePickerSupport {
    companion object {

        /**
         * Both channels live in the companion, so a later registerPlugin call replaces them for
         * every caller.
         */
        private var channel:MethodChannel?=null
        private var eventChannel:EventChannel?=null

        /**
         * sendMessage compares its type argument with CHOOSE_VIDEO_REQUEST to decide whether to
         * build a thumbnail.
         */
        val CHOOSE_IMAGE_REQUEST = 1881
        val CHOOSE_VIDEO_REQUEST = 1882

        /**
         * Written by the pickVideo branch and read by sendMessage when the thumbnail file is
         * created, so the value from the most recent pickVideo call is the one used.
         */
        private var cachePath = ""

        /**
         * Every handler branch casts context to Activity, so a context that is not an Activity
         * makes the cast throw ClassCastException when a pick method is called.
         */
        @JvmStatic
        fun registerPlugin(register:BinaryMessenger, context: Context){
            channel = MethodChannel(register, "com.beltavan.yyt.image_picker")
            channel?.setMethodCallHandler { call, callBackResult ->

                when (call.method) {
                    "pickImageFromPhoto" -> {
                        // All arguments are optional: maxSize, isCrop, isCompress, isGif, cropW
                        // and cropH fall back to 1, false, false, false, 300 and 300. The
                        // selection mode is 1 when maxSize is absent or equals 1, and 2 otherwise;
                        // for example, maxSize 9 gives 2.
                        PictureSelector.create(context as Activity).openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(call.argument<Int>("maxSize") ?: 1).enableCrop(call.argument<Boolean>("isCrop") ?: false)// 是否裁剪
                            .compress(call.argument<Boolean>("isCompress") ?: false)// 是否压缩
                            .isCompress(call.argument<Boolean>("isCompress") ?: false)
                            .isGif(call.argument<Boolean>("isGif") ?: false)// 是否Gif图片
                            .compressQuality(200)
                            .isMultipleSkipCrop(false)
                            .showCropFrame(true)
                            .selectionMode(if(call.argument<Any>("maxSize")===null) 1 else if (call.argument<Int>("maxSize") == 1) 1 else 2)
                            .isSingleDirectReturn(true)
                            .withAspectRatio(call.argument<Int>("cropW") ?: 300, call.argument<Int>("cropH") ?: 300)
                            .hideBottomControls(true)
                            .loadImageEngine(GlideEngineHelper.createGlideEngine())
                            .forResult(object : OnResultCallbackListener<LocalMedia>{
                                // A null list still yields a success call, because getPicList
                                // skips a null input and returns an empty list.
                                override fun onResult(result: MutableList<LocalMedia>?) {
                                    result.let {
                                        val finalResult = getPicList(it)
                                        callBackResult.success(finalResult)

                                    }

                                }

                                // Cancelling answers callBackResult with an empty list, so the
                                // pending Dart call for this pick is completed.
                                override fun onCancel() {
                                    callBackResult.success(mutableListOf<String>())
                                }

                            })
                    }
                    "pickImageFromCamera" -> {
                        // Takes the same crop and compression arguments as the gallery branch,
                        // with the same defaults, but sets no count or selection mode.
                        PictureSelector.create(context as Activity).openCamera(PictureMimeType.ofImage())
                            .enableCrop(call.argument<Boolean>("isCrop") ?: false)// 是否裁剪
                            .withAspectRatio(call.argument<Int>("cropW") ?: 300, call.argument<Int>("cropH") ?: 300)
                            .showCropFrame(true)
                            .compress(call.argument<Boolean>("isCompress") ?: false)// 是否压缩
                            .hideBottomControls(true)
                            .isCompress(call.argument<Boolean>("isCompress") ?: false)
                            .compressQuality(200)
                            .loadImageEngine(GlideEngineHelper.createGlideEngine())
                            .forResult(object : OnResultCallbackListener<LocalMedia>{
                                override fun onResult(result: MutableList<LocalMedia>?) {
                                    result.let {
                                        val finalResult = getPicList(it)
                                        callBackResult.success(finalResult)

                                    }

                                }

                                // As in the gallery branch, cancelling completes the Dart call
                                // with an empty list.
                                override fun onCancel() {
                                    callBackResult.success(mutableListOf<String>())
                                }

                            })

                    }

                    "pickVideo" -> {
                        // cachePath is required, and a missing argument makes the !! throw
                        // NullPointerException. The directory is created here so that sendMessage
                        // can later write the thumbnail into it.
                        cachePath = call.argument<String>("cachePath")!!
                        val file = File(cachePath)
                        if(!file.exists()){
                            file.mkdirs()
                        }
                        // Exactly one video is picked and the camera entry is off; the length
                        // filter comes from minSecond and maxSecond, which default to 1 and 7200.
                        PictureSelector.create(context as Activity).openGallery(PictureMimeType.ofVideo())
                            .maxSelectNum(1)// 最大图片选择数量
                            .isCamera(false)
                            .selectionMode(PictureConfig.SINGLE)
                            .isSingleDirectReturn(true)
                            .loadImageEngine(GlideEngineHelper.createGlideEngine())
                            .videoMaxSecond(call.argument<Int>("maxSecond") ?: 7200)// 显示多少秒以内的视频or音频也可适用
                            .videoMinSecond(call.argument<Int>("minSecond") ?: 1)// 显示多少秒以内的视频or音频也可适用
                            .forResult(object : OnResultCallbackListener<LocalMedia>{
                                override fun onResult(result: MutableList<LocalMedia>?) {

                                    // The method result is completed first with the path list. The
                                    // thumbnail follows separately over the event channel,
                                    // together with the first item's duration converted to Int.
                                    result.let {
                                        val finalResult = getPicList(it)
                                        callBackResult.success(finalResult)
                                        sendMessage(CHOOSE_VIDEO_REQUEST, finalResult, context, it!![0].duration.toInt())

                                    }



                                }

                                override fun onCancel() {
                                    callBackResult.success(mutableListOf<String>())
                                }

                            })

                    }

                    "pickMixSelectFromAlbum"->{

                        // In mixed media mode, crop and compression are off, the aspect ratio is
                        // fixed at 300 by 300, and videos are limited to 1–120 seconds; maxSize
                        // sets the count and selection mode as in the gallery branch.
                        PictureSelector.create(context as Activity).openGallery(PictureMimeType.ofAll())
                            .maxSelectNum(call.argument<Int>("maxSize") ?: 1) //最大图片选择数量
                            .enableCrop(false)
                            .compress(false)
                            .isCompress(false)
                            .compressQuality(200)
                            .isMultipleSkipCrop(false)
                            .showCropFrame(true)
                            .selectionMode(if(call.argument<Any>("maxSize")===null) 1 else if (call.argument<Int>("maxSize") == 1) 1 else 2)
                            .isSingleDirectReturn(true)
                            .withAspectRatio( 300, 300)
                            .hideBottomControls(true)
                            .loadImageEngine(GlideEngineHelper.createGlideEngine())
                            .videoMaxSecond(120)// 显示多少秒以内的视频or音频也可适用
                            .videoMinSecond(1)// 显示多少秒以内的视频or音频也可适用
                            .forResult(object : OnResultCallbackListener<LocalMedia>{
                                override fun onResult(result: MutableList<LocalMedia>?) {

                                    result.let {
                                        val finalResult = getPicList(it)
                                        callBackResult.success(finalResult)

                                    }



                                }

                                override fun onCancel() {
                                    callBackResult.success(mutableListOf<String>())
                                }

                            })

                    }
                }
            }

            // This stream carries the video thumbnail events. Until Dart listens, myEvents is null
            // and sendMessage's ?. call drops each event.
            eventChannel = EventChannel(register, "com.beltavan.yyt.image_picker_e")
            eventChannel?.setStreamHandler(object :EventChannel.StreamHandler{
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    myEvents = events
                }

                // Cancelling leaves myEvents as it was.
                override fun onCancel(arguments: Any?) {

                }

            })
        }

        /**
         * Assigned by onListen and read only by sendMessage.
         */
        var myEvents: EventChannel.EventSink? = null


        /**
         * For each item, the order of preference is compressPath, then cutPath, then a path chosen
         * by API level: level 29 uses androidQToPath, or realPath when that is null; levels above
         * 29 use realPath; lower levels use path. For example, an item that was both cropped and
         * compressed yields its compressPath. Output order matches input order, and every path
         * passes through checkHeicImage.
         */
        public fun getPicList(result: MutableList<LocalMedia>?):MutableList<String> {
            val finalResult = mutableListOf<String>()
            result?.forEach {
                if(it.isCompressed) {
                    finalResult.add(checkHeicImage(it.compressPath))
                } else if(it.isCut) {
                    finalResult.add(checkHeicImage(it.cutPath))
                } else if(Build.VERSION.SDK_INT==29){
                    //Android10适配
                    if(it.androidQToPath==null)finalResult.add(checkHeicImage(it.realPath))
                    else finalResult.add(checkHeicImage(it.androidQToPath))
                } else if(Build.VERSION.SDK_INT>29){
                    finalResult.add(checkHeicImage(it.realPath))
                } else {
                    finalResult.add(checkHeicImage(it.path))
                }

            }
            return finalResult
        }

        /**
         * Only the first path in the list is used. Any type other than CHOOSE_VIDEO_REQUEST does
         * nothing.
         */
        fun sendMessage(type:Int,mutableList: MutableList<String>,context: Context,duration:Int){
            if(type == CHOOSE_VIDEO_REQUEST){
                val result = Observable.just(mutableList[0])
                // submit() returns a Glide future target right away, and the decode is waited on
                // in the next step.
                val bitmap =result.map { filePath ->
                    Glide.with(context).asBitmap()
                            .load(filePath)
                            .submit()
                }
                // target.get() blocks until Glide has decoded a frame, which is why the chain runs
                // on Schedulers.newThread(). The file is named "<cachePath>/<current millis>.png",
                // and PNG is lossless, so the quality value of 100 has no effect.
                val observableResult = bitmap.map { target ->
                    val bitmap = target.get()
                    val thumbPath = cachePath+File.separator+System.currentTimeMillis() + ".png"
                    val tempThumbFile = File(thumbPath)
                    tempThumbFile.createNewFile()
                    val out = FileOutputStream(tempThumbFile)
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,out)
                    out.flush()
                    out.close()
                    // The request is cleared here after compressing; only the path goes downstream.
                    Glide.with(context).clear(target)

                    return@map thumbPath
                }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

                // observeOn(mainThread) makes the event sink be called on the main thread, as
                // Flutter channels require. Dart receives a one-element list holding a map with
                // thumb, videoPath and duration, and errors are only printed.
                observableResult.subscribe({
                    myEvents?.success(listOf(mapOf("thumb" to it, "videoPath" to mutableList[0],"duration" to duration)))

                }, { it.printStackTrace() })

            }
        }



        /**
         * Only the exact suffixes ".HEIC" and ".heic" are matched. For example, "/dcim/IMG_1.heic"
         * is converted to "/dcim/IMG_1.jpg" in the same directory.
         */
        private fun checkHeicImage(path: String): String {
            if (path.endsWith(".HEIC") || path.endsWith(".heic")) {
                val jpgFilePath = path.replace(".HEIC", ".jpg").replace(".heic", ".jpg")
                convertHeicToJpg(path, jpgFilePath)
                // Errors are only printed, so the .jpg path is returned only if the file was
                // written; otherwise the original path is returned.
                return if (File(jpgFilePath).exists()) jpgFilePath else path
            }
            return path
        }

        /**
         * decodeFile returns null when it cannot decode the file. Passing that null to
         * saveBitmapAsJpg's non-null parameter throws NullPointerException, which the catch below
         * turns into a printed trace.
         */
        private fun convertHeicToJpg(heicFilePath: String, jpgFilePath: String) {
            try {
                val bitmap = BitmapFactory.decodeFile(heicFilePath)
                saveBitmapAsJpg(bitmap, jpgFilePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Writes at JPEG quality 100, overwriting any existing file at that path; only IOException
         * is caught here.
         */
        private fun saveBitmapAsJpg(bitmap: Bitmap, jpgFilePath: String) {
            try {
                val fos = FileOutputStream(File(jpgFilePath))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }



    }
}
