package com.beltavan.yyt.module.http

abstract class HttpCommCallback {

    /**
     * Called with the server code, the message and the raw data field as a string.
     */
    abstract fun onSuccess(code: Int, msg: String?, info: String?)

    /**
     * Both onError overloads are called for a server error; only the two-argument one is called on
     * a network failure.
     */
    open fun onError(code: Int, msg: String?) {}
    open fun onError(code: Int, msg: String?, info: String?) {}
    open fun onFinish() {}

}
