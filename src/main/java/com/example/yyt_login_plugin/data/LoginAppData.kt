/*
 * Singleton holding process-wide mutable login settings, each starting at the default shown.
 */
package com.example.yyt_login_plugin.data

object LoginAppData {
    var loginPageType: LoginPageType = LoginPageType.login
    var agreeAgreement: Boolean = false
    var windowHeight: Int = 0
    var isForceWXLogin: Boolean = false
}
