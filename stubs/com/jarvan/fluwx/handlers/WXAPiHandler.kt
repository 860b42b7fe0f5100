// Stand-in for the fluwx Flutter plugin's WXAPiHandler (a Flutter plugin, not served): holds the WeChat
// API object that the Dart side's registerApi sets up with the app id; the API is the served WeChat SDK's.
package com.jarvan.fluwx.handlers

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXAPiHandler {
    var wxApi: IWXAPI? = null
        private set

    fun setupWxApi(appId: String, context: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, appId)
        wxApi = api
        return api.registerApp(appId)
    }
}
