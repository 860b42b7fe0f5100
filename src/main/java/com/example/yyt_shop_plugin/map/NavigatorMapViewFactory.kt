/*
 * Creates a NavigatorMapView for each Flutter request and passes it the codec-decoded creation
 * arguments; the view id is not used.
 */
package com.example.yyt_shop_plugin.map

import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NavigatorMapViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView  =
            NavigatorMapView(context, args)
}
