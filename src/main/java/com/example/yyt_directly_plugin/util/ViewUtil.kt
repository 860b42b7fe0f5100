/*
 * Helpers for a phone call and a distance label. call requests the number and opens the dialer
 * only when a non-empty number comes back. A failed request or an empty number does nothing.
 */
package com.example.yyt_directly_plugin.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_directly_plugin.base.BaseBean
import com.example.yyt_directly_plugin.http.ApiUrl

object ViewUtil {

    /**
     * 拨打电话: the number is decrypted by the server (DECRYPT_TEL_V2) for the given id and type,
     * then opened in the dialer.
     */
    fun call(context: Context, id: Int, type: Int) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["type"] = type
        HttpUtil.getDataFromNet(ApiUrl.DECRYPT_TEL_V2, true, "", false, false, params, object : Callback<String> {
            override fun onSuccess(t: String) {
                val tel = JSON.parseObject(t, BaseBean::class.java).data
                if (tel.isNullOrEmpty()) return
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                // NEW_TASK is added because the given context need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

            override fun onFail() {
            }
        })
    }

    /** 距离 in metres as text: under 1000 "500m", else "1.2km". */
    fun initSpace(distance: Int): String {
        // For example, 999 gives "999m" and 1500 gives "1.5km".
        return if (distance < 1000) "${distance}m" else String.format("%.1fkm", distance / 1000f)
    }
}
