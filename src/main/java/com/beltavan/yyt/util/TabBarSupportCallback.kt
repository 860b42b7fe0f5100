/*
 * Declares the native handlers that TabBarSupport forwards incoming Flutter calls to; only
 * requestPermission also receives the channel result to reply with.
 */
package com.beltavan.yyt.util

import io.flutter.plugin.common.MethodChannel

public interface TabBarSupportCallback {
    fun changeIndex(index: Int)
    fun changeTheme(isBlack: Boolean)
    fun changeHomeIcon(showTop: Boolean)
    fun getCommunityAuth(args: Map<String, Any>)
    fun hideTabBar(isHidden: Boolean)
    fun requestPermission(name: String,result: MethodChannel.Result)
    fun changeUpCommunityStatus(upCommunityStatus: Boolean)
    fun changeMessageCount(newMessageCount: Int,messageStyle: Boolean)
}
