/*
 * Two login page modes; LoginAppData.loginPageType starts as login.
 */
package com.example.yyt_login_plugin.data

enum class LoginPageType{
    login,
    clickLogin
}
