/*
 * Callbacks a map implementation raises for POI search results, location fixes, finished map moves
 * and city code changes.
 */
package com.example.yyt_ui_plugin.map

interface OnMapChangeListener {
    /**
     * POI 搜索结果回调
     */
    fun onPoiSearched(items: MutableList<PointItem>, keyWord: String?)

    /**
     * 定位成功后的回调，返回数据
     */
    fun onLocationSuccess(latitude: Double, longitude: Double, isLocation: Boolean)

    /**
     * 地图移动完成后回调
     */
    fun onMapChangeFinish(latitude: Double, longitude: Double)

    fun changeCityCode(cityCode: String)
}
