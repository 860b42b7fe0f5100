/*
 * A two-outcome result interface; onFail carries no error detail.
 */
package com.example.yyt_common_plugin.util

/**
 * The answer to an asynchronous call: exactly one of onSuccess or onFail.
 */
interface Callback<T> {
    fun onSuccess(t: T)
    fun onFail()
}
