/*
 * Custom auth-layout delegate base; the nested listener's errorListener does nothing.
 */
package com.example.yyt_login_plugin.umeng_verify

import com.umeng.umverify.view.UMAbstractPnsViewDelegate

abstract class JKUMAbstractPnsViewDelegate : UMAbstractPnsViewDelegate() {
    class DismissListener {
        fun errorListener(code: Int) {}
    }
}
