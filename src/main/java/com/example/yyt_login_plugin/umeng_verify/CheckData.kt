package com.example.yyt_login_plugin.umeng_verify

/// 勾选框
data class CheckData(
    val isChecked: Boolean
)
