/*
 * Receives Umeng custom messages and forwards the intent's "body" string unchanged to Flutter
 * through MessageManager's sink; nothing is sent without a body.
 */
package com.sl.u_push_plugin

import android.content.Context
import android.content.Intent
import android.util.Log
import com.umeng.message.UmengMessageService

class UMessagePushService : UmengMessageService() {
    override fun onMessage(ctx: Context?, intent: Intent?) {
        if (intent!=null){
            Log.e(Tag.SLUPush,"收到消息了呢")
            intent.getStringExtra("body")?.let {
                MessageManager.instance.sendJsonMessage2Flutter(it)
            }
        }
    }
}
