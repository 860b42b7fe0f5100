/*
 * Base for channel handlers that answer recognised calls via checkMethod and read arguments
 * through getMethodParam.
 */
package com.example.yyt_login_plugin.umeng_verify

import android.content.Context

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

abstract class BaseManager {
        //检查方法是否匹配
    abstract fun checkMethod(call: MethodCall, result: MethodChannel.Result, context: Context): Boolean

    fun <T> getMethodParam(call: MethodCall, paramName: String, initialData: T): T {
        val param: Any? = call.argument(paramName)
        if (param != null) {
            // The cast is unchecked, so a mistyped argument fails later, where the value is used.
            return param as T
        }
        return initialData
    }
}
