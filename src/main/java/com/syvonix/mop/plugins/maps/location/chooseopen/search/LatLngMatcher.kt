/*
 * Item filter that picks list entries holding a location at exactly the given coordinates.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import com.syvonix.mop.plugins.maps.adapter.DelegateAdapter
import com.syvonix.mop.plugins.maps.adapter.ItemHolder
import com.syvonix.mop.plugins.maps.adapter.item.LocationItem
import com.syvonix.mop.plugins.maps.map.model.LatLng

internal class LatLngMatcher(private val latLng: LatLng) : DelegateAdapter.ItemFilter {
    override fun matches(item: ItemHolder<*>): Boolean {
        return item is LocationItem &&
                item.info().let {
                    // Both coordinates must be exactly equal, so any rounding difference gives no
                    // match. Items that are not location items never match.
                    it.latitude == latLng.latitude &&
                            it.longitude == latLng.longitude
                }
    }
}
