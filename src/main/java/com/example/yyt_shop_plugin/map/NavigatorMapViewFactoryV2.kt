/*
 * Flutter view factory that builds a NavigatorMapViewV2 and passes it the creation args and the
 * messenger for its method channel.
 */
package com.example.yyt_shop_plugin.map

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NavigatorMapViewFactoryV2(private val message: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // Context must be non-null; a null context makes the !! throw.
        return NavigatorMapViewV2(context!!, args,message)
    }
}
