/*
 * A test screen whose buttons start network requests, image and video picking and upload, WeChat
 * and QQ sharing, and navigation to other activities. onCreate wires each button, shows a
 * placeholder bitmap loaded from a Flutter asset and fires requestLogin. That request's response
 * fills the level and id fields, which are later copied into the extras sent to
 * Main_forAll_Activity, so a tap before the response arrives sends empty strings. Uploads chain
 * callbacks: a selection callback passes its result to an upload call, whose own callback reports
 * through showAlert.
 */
package com.example.yyt_community_plugin.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.alibaba.fastjson.JSON
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.EnvUtil
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_community_plugin.R
import com.example.yyt_community_plugin.activity.square.SubCommonActivity
import com.example.yyt_community_plugin.bean.Model
import com.example.yyt_community_plugin.util.QQContentType
import com.example.yyt_community_plugin.util.QQScene
import com.example.yyt_community_plugin.util.ShareQQUtil
import com.example.yyt_ui_plugin.native_support.UINativeSupport
import com.example.yyt_ui_plugin.util.FlutterImageUtil
import com.jarvan.fluwx.handlers.WXAPiHandler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import java.io.ByteArrayOutputStream

open class TestActivity : ComponentActivity() {

    val tag: String = TestActivity::class.java.simpleName
    /**
     * These fields start empty and are filled by requestLogin; userId is only read here, when
     * building the Main_forAll_Activity extras.
     */
    var level1: String = ""
    var level2: String = ""
    var level3: String = ""
    var level4: String = ""
    var userId: String = ""
    var offical_id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        // Each lambda becomes a View.OnClickListener through SAM conversion and is attached by the
        // private helper at the end of this class.
        setOnClickListener(R.id.back_button) { finish() }
        setOnClickListener(R.id.test_button) { requestApi() }
        setOnClickListener(R.id.upload_image_button) { uploadImage() }
        setOnClickListener(R.id.upload_video_button) { uploadVideo() }
        setOnClickListener(R.id.choice_user) {
            startActivity(Intent(this, MainTestActivity::class.java))
        }

        setOnClickListener(R.id.no_commounity) {
            startActivity(Intent(this, MainTest2Activity::class.java))
        }

        setOnClickListener(R.id.to_sub) {
            startActivity(Intent(this, SubCommonActivity::class.java))
        }

        setOnClickListener(R.id.jump_mine_button) {
            val intent = Intent(this, Main_forAll_Activity::class.java)
            // Values are read at click time, so they reflect whatever requestLogin has stored by
            // then; the string templates around String values yield the same text.
            intent.putExtra("level_item1","${level1}")
            intent.putExtra("level_item2","${level2}")
            intent.putExtra("level_item3","${level3}")
            intent.putExtra("level_item4","${level4}")
            intent.putExtra("user_Id","${userId}")
            intent.putExtra("str_offical_iid_", "${offical_id}")

            startActivity(intent)
        }

        val imageView = findViewById<ImageView>(R.id.image_view)
        imageView.setImageBitmap(
            FlutterImageUtil.getImage(
            "assets/placeholder/default_header_img.png",
            "yyt_ui_plugin"
        ))

        // Runs once per onCreate and returns before the response arrives; the fields are updated
        // later from the callback.
        requestLogin()

        setOnClickListener(R.id.share_wx_button){
            shareToWx()
        }
        setOnClickListener(R.id.share_qq_button){
            shareToQQ()
        }
    }

    private fun requestLogin(){


        // LinkedHashMap keeps insertion order, so parameters reach HttpUtil in the order written;
        // the values are the same fixed ones used by requestApi.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["current"] = 1
        params["size"] = 10
        params["cityCode"] = "130100"
        params["lon"] = "114.52429"
        params["type"] = 0
        params["lat"] = "38.022766"


        // The URL is built from Model.URL, a fixed path and Model.USERID; unlike requestApi, this
        // call passes true as its second argument.
        HttpUtil.getDataFromNet(
            Model.URL+"/sys/AppUser/qx/"+ Model.USERID,
            true,
            "",
            false,
            false,
            params,
            object : Callback<String> {
                override fun onSuccess(data: String) {

                    // The response holds a JSON string under "data" that is parsed a second time,
                    // and each level is checked for null before any field is read.
                    val dict1 = JSON.parseObject(data)

                    if(dict1 != null){

                        val dict2 = JSON.parseObject(dict1.getString("data"))

                        if (dict2 != null) {
                            // getString returns null for a missing key, so a missing or null
                            // key is stored as an empty string in these non-null String
                            // fields.
                            level1 = dict2.getString("ktsq") ?: ""
                            level2 = dict2.getString("cjsq") ?: ""
                            level3 = dict2.getString("ftqx") ?: ""
                            level4 = dict2.getString("gfyy") ?: ""
                            offical_id = dict2.getString("sqid") ?: ""

                        }

                    }
                }

                // A failed request leaves every field at its previous value, which is the empty
                // string on first load.
                override fun onFail() {
                    Toast.makeText(this@TestActivity, "请求失败", Toast.LENGTH_SHORT).show()
                }

            })


    }


    /**
     * Sends the same fixed parameters to a relative path and shows the raw response text in a
     * dialog.
     */
    private fun requestApi() {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["current"] = 1
        params["size"] = 10
        params["cityCode"] = "130100"
        params["lon"] = "114.52429"
        params["type"] = 0
        params["lat"] = "38.022766"

        HttpUtil.getDataFromNet(
            "/app-web/direct/private/coach/app/V2",
            false,
            "",
            false,
            false,
            params,
            object : Callback<String> {
                override fun onSuccess(data: String) {
                    showAlert(data)
                }

                override fun onFail() {
                    Toast.makeText(this@TestActivity, "请求失败", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    private fun uploadImage() {
        // 选择图片后
        val callback = object : Callback<List<String>> {
            override fun onSuccess(data: List<String>) {
                for (image in data) {
                    // Each returned value is logged as the full URL built by EnvUtil.imageURL,
                    // while the dialog shows the raw list.
                    Log.d(tag, "上传图片成功：\n${EnvUtil.imageURL(image)}")
                }
                showAlert("上传图片成功：\n$data")
            }

            override fun onFail() {
                showAlert("上传失败")
            }
        }

        // 选择图片
        val selectCallback = object : Callback<List<String>> {
            override fun onSuccess(data: List<String>) {
                for (image in data) {
                    Log.d(tag, "选择图片成功：\n$image")
                }
                UINativeSupport.uploadImage(data, callback)
            }

            override fun onFail() {
                showAlert("上传失败")
            }
        }

        // 弹出选择相机或相册框
        val ss = arrayOf("拍照", "相册", "取消")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("上传图片")
            .setItems(ss) { di, i ->
                if (i == 0) {
                    UINativeSupport.selectImage(0, needEdit = false, callback = selectCallback)
                } else if (i == 1) {
                    UINativeSupport.selectImage(1, 9, false, callback = selectCallback)
                }
                di.dismiss()
            }
        val dialog = builder.create()
        dialog.show()
    }

    private fun uploadVideo() {
        // 上传按钮
        val videoBtn = findViewById<TextView>(R.id.upload_video_button)
        // The button label acts as the upload state: any text other than the idle label means an
        // upload is running, so this tap cancels it.
        if (videoBtn.text != "上传视频") {
            // 取消上传视频
            UINativeSupport.cancelUploadTask()
            return
        }

        // 更新上传进度
        val progressCall = object : Callback<Double> {
            override fun onSuccess(data: Double) {
                Log.d(tag, "上传视频进度：\n$data%")
                // For example, a progress value of 42.5 sets the label to "上传中(42.5%)，点击取消", which
                // also switches later taps to cancel mode.
                videoBtn.text = "上传中(${data}%)，点击取消"
            }

            override fun onFail() {}
        }

        // 上传视频结果
        val callback = object : Callback<String> {
            // Both result paths restore the idle label so the next tap starts a new upload; a
            // failed selection never changes the label.
            override fun onSuccess(data: String) {
                resetBtnTitle()
                Log.d(tag, "上传视频成功：\n${EnvUtil.videoURL(data)}")
                showAlert("上传视频成功：\n$data")
            }

            override fun onFail() {
                resetBtnTitle()
                showAlert("上传视频失败")
            }
        }

        // 选中视频
        UINativeSupport.selectVideo(object : Callback<String> {
            override fun onSuccess(data: String) {
                Log.d(tag, "选择视频成功：\n$data")
                // The selected value is passed straight to uploadVideo together with the progress
                // and result callbacks.
                UINativeSupport.uploadVideo(data, progressCall, callback)
            }

            override fun onFail() {
                showAlert("选则失败")
            }
        })
    }

    private fun resetBtnTitle() {
        // This text must equal the string checked in uploadVideo, or the button stays in cancel
        // mode.
        findViewById<TextView>(R.id.upload_video_button).text = "上传视频"
    }

    private fun shareToWx() {
        val textObj = WXTextObject("内容")
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        val req = SendMessageToWX.Req()
        req.message = msg
        // wxApi is nullable, so when it is null the request is skipped without any message.
        WXAPiHandler.wxApi?.sendReq(req)
    }

    private fun shareToQQ() {

        // Sharing happens only when the callback reports QQ as installed; otherwise nothing is
        // shown.
        ShareQQUtil.isQQInstalled { isInstalled ->

            if (isInstalled) {
                ShareQQUtil.shareToQQ(QQScene.QQ, QQContentType.Image(getImgData()))
            }
        }

    }

    /**
     * Decodes the mipmap resource again on every share and encodes it as PNG, a lossless format
     * for which the quality value of 100 is ignored.
     */
    private fun getImgData(): ByteArray {

        val bitmap = BitmapFactory.decodeResource(
            resources, R.mipmap.main_list_img_guanfang
        )
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(
            Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream
        )
        val byteArray = byteArrayOutputStream.toByteArray()
        return byteArray
    }

    private fun setOnClickListener(id: Int, clickListener: View.OnClickListener) {
        // Throws if the id is not present in the current layout, since the lookup result is used
        // without a null check.
        findViewById<View>(id).setOnClickListener(clickListener)
    }

    /**
     * Public, and used by the request and upload callbacks; the dialog has a single button that
     * only dismisses it.
     */
    fun showAlert(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
            .setMessage(msg).setPositiveButton("确定") { di, _ ->
                di.dismiss()
            }
        val dialog = builder.create()
        dialog.show()
    }
}
