/*
 * Flutter view factory that builds a NearbyVenuesMapViewV2 from the context and messenger;
 * creation args are not passed on.
 */
package com.example.yyt_shop_plugin.map

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class NearbyVenuesMapViewFactoryV2(private val message: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // Context must be non-null; a null context makes the !! throw.
        return NearbyVenuesMapViewV2(context!!,message)
    }
}
