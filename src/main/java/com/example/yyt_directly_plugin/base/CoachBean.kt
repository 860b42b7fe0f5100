/*
 * Deserialisation target for the outer object; data stays null when that key is absent.
 */
package com.example.yyt_directly_plugin.base

/**
 * Envelope of the coach list handed to the "CoachListDia" page: {"data":{"record":[...]}}.
 */
class CoachBean {
    var data: CoachListBean? = null
}
