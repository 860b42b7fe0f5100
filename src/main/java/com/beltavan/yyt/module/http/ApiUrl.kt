package com.beltavan.yyt.module.http

object ApiUrl {
    var release = true

    fun isRelease(): Boolean {
        return release
    }

    var IMG_OSS_HTTP: String? = null
    var IMG_HTTP: String? = null

    /***
     * 请求成功是否
     * @param code
     * @return
     */
    fun isSuccess(code: Int): Boolean {
        // A code of 0 or 200 counts as success; every other code goes to the error callbacks.
        return code == 0 || code == 200
    }

}
