/*
 * Callbacks a map backend receives through setOnMapChangeListener: location fixes, POI results,
 * city-code changes and the end of a map move.
 */
package com.dornezo.yyt_map_plugin.map

interface OnMapChangeListener {

    // 地图定位成功
    fun onLocationSuccess(latitude: Double, longitude: Double, isLocation: Boolean)

    // poi搜索回调
    fun onPoiSearched(items: List<PointItem?>?, keyWord: String)

    // 城市code
    fun changeCityCode(cityCode: String)

    // 地图移动结束
    fun onMapChangeFinish(latitude: Double, longitude: Double)

}
