/*
 * Shows a list of map points in a RecyclerView, marks recent-shop entries with a label, and
 * handles a tap in one of two ways chosen by selectAddress. In select mode the tapped place goes
 * back to Flutter as a map string and the activity closes. Otherwise the place is pushed through
 * UINativeSupport.changeLocation, stored in Flutter's shared preferences, and returned as an
 * RESULT_OK intent result before the activity finishes. Rows come from notifyChanges, which
 * replaces the list, or notifyRecentList, which prepends to it, and isSearch controls icon
 * visibility. The context must be an Activity, because both tap paths cast it.
 */
package com.example.yyt_directly_plugin.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.data.RecentPoiItem
import com.example.yyt_ui_plugin.native_support.UINativeSupport
import com.dornezo.yyt_map_plugin.map.PointItem

import java.math.BigDecimal

class AddressAdapter(val context: Context) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * notifyChanges stores the caller's list itself rather than a copy, so clearData and later
     * edits by the caller act on the same list object.
     */
    var data: MutableList<PointItem> = mutableListOf()

    private var selectAddress = false

    /**
     * Used as the city code only for non-recent items when they are tapped; updateCityCode
     * replaces it.
     */
    private var cityCode = "130100"
    private var cityName = "石家庄市"

    fun selectAddress(status: Boolean) {
        this.selectAddress = status
    }

    private var isSearch: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun notifyChanges(pointItemList: MutableList<PointItem>, isSearch: Boolean = false) {
        data = pointItemList
        this.isSearch = isSearch
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    fun updateCityCode(cityCode: String) {
        this.cityCode = cityCode
    }

    fun updateCityName(cityName: String) {
        this.cityName = cityName
    }

    /**
     * Puts the recent items ahead of the current rows: with 2 recent items and 5 existing points
     * there are 7 rows, and the recent ones sit at positions 0 and 1. An empty input returns early
     * and leaves isSearch unchanged.
     */
    fun notifyRecentList(pointItemList: MutableList<RecentPoiItem>, isSearch: Boolean = false) {

        // 数据检查，为空时，不做处理
        if (pointItemList.size == 0) return

        val originalList = data
        val newList: MutableList<PointItem> = pointItemList.toMutableList()
        data = newList
        newList.addAll(originalList)
        isSearch.let { this.isSearch = it }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.item_select_address, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        // Recent items show the shop name and shop address instead of the point's title and
        // address.
        if (item is RecentPoiItem) {
            holder.recentLabel.visibility = View.VISIBLE
            holder.title.text = item.shopName
            holder.address.text = item.shopAddress
        } else {
            holder.recentLabel.visibility = View.GONE
            holder.title.text = item.title
            holder.address.text = item.address
        }

        // In search mode only the icon is hidden; the distance view is set to GONE only in the
        // non-search branch.
        if (isSearch) {
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            holder.distance.visibility = View.GONE
        }

        holder.layout.setOnClickListener {
            val province: String
            val cityName: String
            val cityCode: String
            val title: String
            val latitude: Double
            val longitude: Double
            // Stays 0 for ordinary points; only RecentPoiItem supplies a shop id.
            var shopId: Long = 0

            if (item is RecentPoiItem) {
                // Recent items carry no province, so an empty string is sent in its place.
                province = ""
                cityName = item.cityName
                cityCode = item.cityCode
                title = item.shopAddress
                latitude = item.shopLat
                longitude = item.shopLon
                shopId = item.shopId
            } else {
                province = item.province
                cityName = item.cityName
                // Inside this lambda, this is the adapter, so this reads the adapter's cityCode
                // field rather than the local val declared above.
                cityCode = this.cityCode
                title = item.title
                latitude = item.latitude
                longitude = item.longitude
            }

            if (selectAddress) {
                // This local map shadows the adapter's data list inside this block.
                val data = hashMapOf<String, Any>()
                data["province"] = province
                // This uses the city name taken from the tapped item above.
                data["city"] = cityName
                data["name"] = title
                data["latitude"] = latitude.toString()
                data["longitude"] = longitude.toString()
                // HashMap.toString gives a "{key=value, ...}" string rather than JSON, and its key
                // order is not fixed; latitude and longitude are already text at this point.
                val arguments = data.toString()
                UINativeSupport.nativePopToFlutter(arguments)

                (context as Activity).finish()
            } else {
                // 切换城市碰撞信息(包括地址、城市、经纬度)
                UINativeSupport.changeLocation(
                    cityName,
                    cityCode,
                    title,
                    latitude,
                    longitude
                )

                // 本地存储选择的位置（本地默认）
                cacheAddressInfo(
                    latitude,
                    longitude,
                    title,
                    cityCode,
                    cityName
                )

                // 通知列表选择的地址
                setActivityResult(latitude, longitude, title, cityCode, shopId)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Finishes the hosting activity after setting the result, so the tap ends the screen.
     */
    private fun setActivityResult(lat: Double, lon: Double, title: String, cityCode: String, shopId: Long) {
        val i = Intent()
        val bundle = Bundle()
        bundle.putDouble("lat", lat)
        bundle.putDouble("lon", lon)
        bundle.putString("title", title)
        bundle.putString("cityCode", cityCode)
        bundle.putLong("shopId", shopId)
        i.putExtras(bundle)
        (context as Activity).setResult(Activity.RESULT_OK, i)

        (context).finish()
    }

    private fun getSharedPreferences(): SharedPreferences? {
        // The "FlutterSharedPreferences" file name and the "flutter." key prefix match what
        // Flutter's shared_preferences plugin uses on Android, which lets the Flutter side read
        // this entry as chooseLocation.
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
    }

    /**
     * 存储自定义的位置信息
     */
    private fun cacheAddressInfo(lat: Double, lon: Double, title: String, cityCode: String, cityName: String) {
        val dic = hashMapOf<String, Any>()
        dic["subCityName"] = title
        dic["cityCode"] = cityCode
        dic["cityName"] = cityName
        // BigDecimal.valueOf goes through Double.toString, so the JSON keeps the short decimal
        // form; for example 38.04 is written as 38.04.
        dic["lat"] = BigDecimal.valueOf(lat)
        dic["lon"] = BigDecimal.valueOf(lon)

        val cache = JSONObject.toJSON(dic)
        getSharedPreferences()?.edit()?.apply {
            this.putString("flutter.chooseLocation", cache.toString())
            // This is Editor.apply, which saves the change to disk in the background without
            // blocking.
            this.apply()
        }
    }
}
