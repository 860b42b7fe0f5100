/*
 * Request callback: subclasses must handle success, while the error and finish hooks do nothing by
 * default.
 */
package com.example.yyt_directly_plugin.http

abstract class HttpCommCallback {

    abstract fun onSuccess(code: Int, msg: String, info: String)

    open fun onError(){}

    open fun onFinish(){}

}
