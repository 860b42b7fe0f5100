/*
 * Address picker built on a map view. The start point and city come from intent extras. The map
 * view runs place searches and reports back through the OnMapChangeListener callbacks, and those
 * results are pushed into the list adapter. The map must be initialised before the first search,
 * and it receives this activity's resume, pause and destroy calls.
 */
package com.example.yyt_directly_plugin.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornezo.yyt_map_plugin.map.OnMapChangeListener
import com.dornezo.yyt_map_plugin.map.PointItem
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.adapter.AddressAdapter
import com.example.yyt_ui_plugin.map.CustomMapView
import com.example.yyt_ui_plugin.map.MapChannel

/**
 * Picks a service address near the given point ("lat", "lon", "cityCode", "cityName"): the places
 * around it, or those matching the typed keyword; a tap on one ends the page with it as the result.
 */
class ChooseAddressActivity : FragmentActivity(), OnMapChangeListener {
    private val adapter by lazy { AddressAdapter(this) }
    private lateinit var mapView: CustomMapView
    private var latitude = 0.0
    private var longitude = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_address)
        // Missing or non-numeric coordinates fall back to 0.0, so searches then centre on 0,0
        // instead of failing.
        latitude = intent.getStringExtra("lat")?.toDoubleOrNull() ?: 0.0
        longitude = intent.getStringExtra("lon")?.toDoubleOrNull() ?: 0.0
        intent.getStringExtra("cityCode")?.let { adapter.updateCityCode(it) }
        intent.getStringExtra("cityName")?.let {
            adapter.updateCityName(it)
            findViewById<TextView>(R.id.tv_city).text = it
        }
        findViewById<RecyclerView>(R.id.rv_address).apply {
            layoutManager = LinearLayoutManager(this@ChooseAddressActivity)
            adapter = this@ChooseAddressActivity.adapter
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit searches again with the trimmed text. Clearing the field sends an
                // empty keyword, which is the same as the opening nearby search.
                mapView.getPoiSearch(s.toString().trim(), latitude, longitude)
            }
        })
        mapView = findViewById(R.id.map_view)
        mapView.initView(savedInstanceState, MapChannel.BDChannel, this, null, null)
        // This empty-keyword search around the start point is what fills the list when the page
        // opens.
        mapView.getPoiSearch("", latitude, longitude)
    }

    override fun onLocationSuccess(latitude: Double, longitude: Double, isLocation: Boolean) {}

    override fun onPoiSearched(items: List<PointItem?>?, keyWord: String) {
        // Null lists and null entries are dropped. The boolean tells the adapter whether these are
        // keyword results (non-empty keyword) or nearby places.
        adapter.notifyChanges(items.orEmpty().filterNotNull().toMutableList(), keyWord.isNotEmpty())
    }

    /**
     * Any city code the map reports replaces the one taken from the intent.
     */
    override fun changeCityCode(cityCode: String) {
        adapter.updateCityCode(cityCode)
    }

    override fun onMapChangeFinish(latitude: Double, longitude: Double) {}

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPauseView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }
}
