package com.sl.u_push_plugin

import com.umeng.message.UmengNotifyClickActivity

/**
 * 推送通知点击的入口Activity基类
 */
abstract class SLUPsuhNotifycationActivity : UmengNotifyClickActivity() {
}
