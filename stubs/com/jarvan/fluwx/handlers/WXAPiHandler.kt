// Stand-in for the fluwx Flutter plugin's WXAPiHandler (a Flutter plugin, not served): holds the WeChat
// API object that FluwxPlugin sets up with the app id on the Dart side's registerApp; the API is the served
// WeChat SDK's. It skips the SDK's check of WeChat's signing certificate: no WeChat signed by Tencent runs here.
package com.jarvan.fluwx.handlers

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXAPiHandler {
    var wxApi: IWXAPI? = null
        private set

    fun setupWxApi(appId: String, context: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, appId, false)
        wxApi = api
        return api.registerApp(appId)
    }
}
