/*
 * Builds a NearbyVenuesMapView for each Flutter request and gives every view the same messenger.
 * The creation args and view id are ignored, so the view is configured only through its channel.
 */
package com.example.yyt_shop_plugin.map

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NearbyVenuesMapViewFactory(private val message: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView = NearbyVenuesMapView(context, message)
}
