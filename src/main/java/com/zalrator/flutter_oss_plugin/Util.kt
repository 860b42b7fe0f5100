package com.zalrator.flutter_oss_plugin

import io.flutter.plugin.common.MethodCall

/**
 * 工具类
 * - 提供通道Channel参数转换；
 */
object Util {

    /**
     * 获取MethodCall的参数
     * @param call MethodCall
     * @param key KEY
     * @return T?
     */
    fun <T> getCallArgument(call: MethodCall, key: String): T? {
        // Returns null when the key is missing; a value of another type fails only where the
        // caller uses it as T.
        return call.argument<T?>(key)
    }

}
