package com.beltavan.yyt.module.http

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_directly_plugin.base.BaseBean

object HttpUserUtil {

    private fun getDataFromNet(url: String, params: MutableMap<String, Any>, isGet: Boolean, callback: HttpCommCallback?) {
        var url = url
        // A leading slash is stripped, so "/a/b" becomes "a/b" before it reaches HttpUtil.
        if (url.startsWith("/")) {
            url = url.substring(1, url.length)
        }
        HttpUtil.getDataFromNet(url, isGet, "", false, false,
                params, object : Callback<String> {
            override fun onSuccess(data: String) {
                // An empty body or one containing "data" is parsed as a BaseBean; any other body
                // is passed on whole as a success with code 200.
                if (TextUtils.isEmpty(data) || data.contains("data")) {
                    // 解析
                    val bean: BaseBean? = JSON.parseObject(data, BaseBean::class.java)
                    if (bean == null) {
                        callback!!.onError(500, "")
                        callback.onFinish()
                        return
                    }
                    if (ApiUrl.isSuccess(bean.code)) {
                        // The callback is dereferenced with !!, so a null callback throws here
                        // instead of being skipped.
                        callback!!.onSuccess(bean.code, bean.msg, bean.data);
                    } else {
                        callback!!.onError(bean.code, bean.msg);
                        callback.onError(bean.code, bean.msg, bean.data);
                    }
                    callback.onFinish();
                } else {
                    // This branch never calls onFinish, unlike the parsed and failed paths.
                    callback!!.onSuccess(200, "", data)
                }
            }

            override fun onFail() {
                // A transport failure is reported as code 500 with an empty message.
                callback!!.onError(500, "");
                callback.onFinish();
            }
        })
    }

    /**
     * 获取消息数量
     */
    fun getCommunityMessageCount(userId: String, callback: HttpCommCallback?) {
        val map = HashMap<String, Any>()
        map["userid"] = userId;
        // Fixed paging: the first page, 10 items per page.
        map["current"] = 1;
        map["size"] = 10;

        val url = "javaapi/community-service/sys/AppUser/sqtx";
        getDataFromNet(url, map, false, callback)
    }
}
