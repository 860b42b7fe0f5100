/*
 * Receives marker taps and is registered through setOnMarkerListener.
 */
package com.dornezo.yyt_map_plugin.map

interface OnMarkerClickListener {
    fun onMarkerClick(currentIndex: Int, limit: Int)
}
