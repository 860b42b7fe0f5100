/*
 * Shows one fixed location taken from the launching intent, with no picking. Once the map fragment
 * is attached, it hands the activity an initializer that fills the name and address labels, adds a
 * marker, moves the camera and wires the navigation button to a map-app chooser. After the first
 * layout pass, the map is shifted up and padded by half the bottom bar's height. Selected
 * locations are ignored, and isNavigationEnabled returns false.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask
import com.syvonix.mop.plugins.maps.location.chooseopen.baidumap.BaiduMapFragment
import com.syvonix.mop.plugins.maps.location.model.LocationInfo
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.map.util.InitializerUtils
import com.syvonix.mop.plugins.maps.map.util.MapAppNavigator

class LocationChoosePresenter(appId: String, sdk: String) : BaseMapPresenter(appId, sdk) {

    /**
     * Lazy, so the intent is read on first use, which happens in attachMapFragment; the !! throws
     * if the extra is missing.
     */
    private val locationInfo: LocationInfo by lazy {
        getExtra { intent.getSerializableExtra("locationInfo") as LocationInfo? }!!
    }

    override fun attachMapFragment(mapFragment: LocationTask<*>) {
        super.attachMapFragment(mapFragment)

        // Relies on the super call having run first.
        initActivityView(LocationViewInitializer(mapFragment, locationInfo))
    }

    override fun getLayoutResId(): Int {
        return R.layout.fin_mop_plugins_activity_location_view
    }

    override fun onLocationSelected(location: LatLng) {
        // do nothing
    }

    override fun onResume() {
        super.onResume()
    }

    override fun isNavigationEnabled(): Boolean {
        return false
    }

    private class LocationViewInitializer(
        private val mapFragment: LocationTask<*>,
        private val info: LocationInfo
    ) : (LocationActivity) -> Unit {

        override fun invoke(activity: LocationActivity) {
            activity.bindActivityViews()
        }

        private fun LocationActivity.bindActivityViews() {
            // The bar height is only known after layout; the listener removes itself so the shift
            // runs once. For example, a 200px bar moves the map up 100px and pads it by 100px.
            findViewById<FrameLayout>(R.id.mapLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<FrameLayout>(R.id.mapLayout).translationY = findViewById<LinearLayout>(R.id.bottomBar).height / -2f
                    findViewById<FrameLayout>(R.id.mapLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    mapFragment.setMapPadding(findViewById<LinearLayout>(R.id.bottomBar).height / 2)
                }
            })

            val name = info.d()
            // A null or empty d() shows a fixed string resource instead.
            if (name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.nameTv).setText(R.string.fin_mop_plugins_location2)
            } else {
                findViewById<TextView>(R.id.nameTv).text = info.d()
            }
            val address = info.a()
            // The address view is hidden rather than left blank.
            if (address.isNullOrEmpty()) {
                findViewById<TextView>(R.id.addressTv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.addressTv).text = info.a()
            }

            mapFragment.addMarker(info.b(), info.c())

            // Defaults to gcj02; only a Baidu fragment asks InitializerUtils. The
            // NoClassDefFoundError catch keeps this default when that check cannot load its
            // classes.
            var coordType = "gcj02"
            try {
                if (mapFragment is BaiduMapFragment) {
                    coordType = InitializerUtils.getCoordType(this)
                }
            } catch (e: NoClassDefFoundError) {
                // ignore
            }
            findViewById<ImageView>(R.id.navigationIv).setOnClickListener {
                // The label falls back from d() to a() to an empty string.
                var poiName = info.d()
                if (poiName.isNullOrEmpty()) {
                    poiName = info.a()
                }
                poiName = poiName ?: ""
                // Takes c() before b(), the reverse of the order given to addMarker and animateTo.
                MapAppNavigator.showMapChooser(
                    this,
                    coordType,
                    info.c(),
                    info.b(),
                    poiName
                )
            }

            // Zoom is 16 when e() is null.
            mapFragment.animateTo(info.b(), info.c(), info.e() ?: 16f)
        }
    }
}
