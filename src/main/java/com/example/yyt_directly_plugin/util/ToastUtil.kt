package com.example.yyt_directly_plugin.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.example.yyt_directly_plugin.R
import kotlin.jvm.JvmStatic

object ToastUtil {

    private var sToast: Toast? = null
    private var sLastString: String? = null
    private var sLastTime: Long = 0

    @JvmStatic
    fun show(context: Context, res: Int) {
        show(context, context.getString(res))
    }

    @JvmStatic
    fun show(context: Context, s: String) {
        if (TextUtils.isEmpty(s)) {
            return
        }

        if (sToast == null) {
            sToast = Toast.makeText(context, s, Toast.LENGTH_LONG)
        }

        // Within 2000 ms of the last shown message, a repeat of the same text is dropped;
        // different text replaces the shared toast with a new centered one.
        val curTime = System.currentTimeMillis()
        if (curTime - sLastTime > 2000) {
            sToast!!.setText(s)
            sToast!!.show()
            sLastTime = curTime
            sLastString = s
        }else {
            if (s == sLastString) {
                //相同消息
            } else {
                // From here on sToast is the centered toast, so later calls reuse it instead
                // of the first Toast.makeText instance.
                sToast = Toast.makeText(context, s, Toast.LENGTH_SHORT)
                sToast!!.setGravity(Gravity.CENTER, 0, 0)
                sToast!!.setText(s)
                sToast!!.show()
                sLastTime = curTime
                sLastString = s
            }
        }
    }

    private fun makeToast(context: Context): Toast? {
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        val v = LayoutInflater.from(context).inflate(R.layout.view_toast, null)
        toast.view = v
        return toast
    }

    /**
     * 显示toast
     *
     * @param context
     * @param text
     * @param isLongLength
     */
    fun showToast(context: Context, text: String, isLongLength: Boolean) {
        // Reuses the single shared toast so a new message replaces the one on screen rather than
        // queueing behind it.
        if (sToast == null) {
            sToast = Toast.makeText(context, text, if (isLongLength) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        } else {
            sToast!!.setText(text)
            sToast!!.duration = if (isLongLength) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        }
        sToast!!.show()
    }

    /**
     * 隐藏Toast
     */
    fun dissToast() {
        if (sToast != null) {
            sToast!!.cancel()
        }
    }
}
