/*
 * Launches a driving route to a destination in one of four map apps and offers a bottom-sheet
 * chooser for them. Each open function checks that its app is installed through MapAppChecker and
 * builds a deep-link URI with Locale.US formatting. It then starts an intent pinned to that app's
 * package, returning true only when startActivity does not throw and showing a toast otherwise.
 * showMapChooser converts bd09ll input, shows the dialog, and wires each item through bindItem.
 * bindItem hides items whose app is absent and reports each tap's outcome to the callback.
 */
@file:JvmName("MapAppNavigator")

package com.syvonix.mop.plugins.maps.map.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.location.CoordinateConverter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

fun openAmap(
    activity: Activity,
    startLng: Double?,
    startLat: Double?,
    startName: String?,
    endLng: Double,
    endLat: Double,
    endName: String
): Boolean {
    // The not-installed message serves both the absent-app case and a launch that throws.
    val appName = activity.getString(R.string.fin_mop_plugin_amap_not_installed)
    val result = MapAppChecker.isAmapInstalled(activity.packageManager)
    // Null start coordinates become empty strings through %s, and sname is blanked unless all
    // three start values are present. The destination uses %f, which gives six decimals with a dot
    // under Locale.US, so 39.9 becomes "39.900000".
    val uri =
        "amapuri://route/plan?sid=sourceApplication=&slat=%s&slon=%s&sname=%s&did=&dlat=%f&dlon=%f&dname=%s&dev=0&t=0&rideType=".format(
            Locale.US,
            startLat ?: "",
            startLng ?: "",
            if (startLng == null || startLat == null || startName == null) "" else startName,
            endLat,
            endLng,
            endName
        )
    if (result) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setPackage("com.autonavi.minimap")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setData(Uri.parse(uri))
            // If no activity handles the intent, startActivity throws. The catch shows the same
            // toast and falls through to return false.
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
    }
    return false
}

fun openBaiduMap(
    activity: Activity,
    startLng: Double?,
    startLat: Double?,
    startName: String?,
    endLng: Double,
    endLat: Double,
    endName: String
): Boolean {
    val appName = activity.getString(R.string.fin_mop_plugin_baidu_map_not_installed)
    val result = MapAppChecker.isBaiduMapInstalled(activity.packageManager)
    // Origin is sent only when both start coordinates exist, and a null startName leaves an empty
    // name, as in "name:|latlng:39.9,116.4". These values use Double.toString, not %f.
    val origin =
        if (startLng != null && startLat != null) "name:${startName
            ?: ""}|latlng:$startLat,$startLng" else ""
    // The URI declares its coordinates as gcj02, whatever system the caller's values are in.
    val uri =
        "baidumap://map/direction?origin=%s&destination=name:%s|latlng:%f,%f&coord_type=gcj02&mode=driving".format(
            Locale.US,
            origin,
            endName,
            endLat,
            endLng
        )
    if (result) {
        try {
            val intent = Intent()
                .setPackage("com.baidu.BaiduMap")
                .setData(Uri.parse(uri))
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
    }
    return false
}

fun openTencentMap(
    activity: Activity,
    startLng: Double?,
    startLat: Double?,
    startName: String?,
    endLng: Double,
    endLat: Double,
    endName: String
): Boolean {
    val appName = activity.getString(R.string.fin_mop_plugin_tencent_map_not_installed)
    val result = MapAppChecker.isTencentMapInstalled(activity.packageManager)
    // With no start coordinates, the literal "CurrentLocation" is sent. startName fills the from
    // parameter whether or not coordinates are present.
    val from =
        if (startLng != null && startLat != null) "$startLat,$startLng" else "CurrentLocation"
    val uri =
        "qqmap://map/routeplan?type=drive&from=%s&fromcoord=%s&to=%s&tocoord=%f,%f&referer=".format(
            Locale.US,
            startName ?: "",
            from,
            endName,
            endLat,
            endLng
        )
    if (result) {
        try {
            val intent = Intent()
                .setPackage("com.tencent.map")
                .setData(Uri.parse(uri))
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
    }
    return false
}

fun openGoogleMap(
    activity: Activity,
    startLng: Double?,
    startLat: Double?,
    endLng: Double,
    endLat: Double
): Boolean {
    val appName = activity.getString(R.string.fin_mop_plugin_google_map_not_installed)
    val result = MapAppChecker.isGoogleMapInstalled(activity.packageManager)
    val origin =
        if (startLng != null && startLat != null) "$startLat,$startLng" else ""
    // This is an https URL, but setPackage restricts it to one app. If that package cannot handle
    // it, the launch throws and the toast is shown.
    val uri =
        "https://www.google.com/maps/dir/?api=1&origin=%s&destination=%f,%f&travelmode=driving".format(
            Locale.US,
            origin,
            endLat,
            endLng
        )
    if (result) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setPackage("com.google.android.apps.maps")
                .setData(Uri.parse(uri))
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(activity, appName, Toast.LENGTH_SHORT).show()
    }
    return false
}

fun showMapChooser(
    activity: FragmentActivity,
    coordType: String,
    lng: Double,
    lat: Double,
    destination: String,
    callback: ICallback? = null
) {
    var destLng = lng
    var destLat = lat
    // Baidu coordinates are converted before they are handed to the map apps
    if (coordType.toLowerCase(Locale.getDefault()) == "bd09ll") {
        val result = CoordinateConverter().convert(lat, lng)
        destLng = result.longitude()
        destLat = result.latitude()
    }

    val keyDialog = BottomSheetDialog(activity)
    keyDialog.setContentView(R.layout.fin_mop_plugins_map_chooser_dialog)

    keyDialog.show()

    // Clearing the container's background leaves only the layout's own drawables visible.
    keyDialog.findViewById<View>(R.id.design_bottom_sheet)?.background = null

    var hasVisibleItem = false
    // The non-short-circuit or makes every bindItem call run. Each item therefore gets its
    // visibility and click listener even after an earlier item is already visible.
    hasVisibleItem =
        hasVisibleItem or keyDialog.findViewById<View>(R.id.amapBtn).bindItem(callback,
            keyDialog,
            { MapAppChecker.isAmapInstalled(activity.packageManager) }
        ) {
            // Null start values mean no origin is sent, so each app receives only the destination.
            openAmap(activity, null, null, null, destLng, destLat, destination)
        }
    hasVisibleItem =
        hasVisibleItem or keyDialog.findViewById<View>(R.id.baiduMapBtn).bindItem(callback,
            keyDialog,
            { MapAppChecker.isBaiduMapInstalled(activity.packageManager) }
        ) {
            openBaiduMap(activity, null, null, null, destLng, destLat, destination)
        }
    hasVisibleItem =
        hasVisibleItem or keyDialog.findViewById<View>(R.id.tencentMapBtn).bindItem(callback,
            keyDialog,
            { MapAppChecker.isTencentMapInstalled(activity.packageManager) }
        ) {
            openTencentMap(activity, null, null, null, destLng, destLat, destination)
        }
    hasVisibleItem =
        hasVisibleItem or keyDialog.findViewById<View>(R.id.googleMapBtn).bindItem(callback,
            keyDialog,
            { MapAppChecker.isGoogleMapInstalled(activity.packageManager) }
        ) {
            openGoogleMap(activity, null, null, destLng, destLat)
        }
    // The empty tip appears only when no bindItem call reported a visible item.
    if (hasVisibleItem) {
        keyDialog.findViewById<View>(R.id.emptyTip)?.visibility = View.GONE
    } else {
        keyDialog.findViewById<View>(R.id.emptyTip)?.visibility = View.VISIBLE
    }

    // The !! throws if the layout lacks itemsLayout. Only the first visible child gets the
    // top-item drawable, and later children keep their own backgrounds.
    val layout = keyDialog.findViewById<ViewGroup>(R.id.itemsLayout)!!
    for (i in 0 until layout.childCount) {
        val child = layout.getChildAt(i)
        if (child.visibility == View.VISIBLE) {
            child.setBackgroundResource(R.drawable.fin_mop_plugins_dialog_item_top)
            break
        }
    }

    // Cancel dismisses the dialog and reports fail("cancel") to the callback.
    keyDialog.findViewById<View>(R.id.cancelBtn)?.setOnClickListener {
        keyDialog.dismiss()
        callback?.fail("cancel")
    }
}

// Shows the item only when visible() holds and returns whether it is shown
private fun View?.bindItem(
    callback: ICallback?,
    dialog: Dialog,
    visible: () -> Boolean,
    action: () -> Boolean
): Boolean {
    // visible() is evaluated once, at bind time, so an app installed while the sheet is open does
    // not make its item appear.
    var isVisible = visible()
    // A null view is skipped, but its visible() result is still returned, so it can still count as
    // a visible item.
    this?.visibility = if (isVisible) View.VISIBLE else View.GONE
    this?.setOnClickListener {
        // A true result reports onSuccess(null), and false reports a failure after the open
        // function has already toasted. The dialog is dismissed in both cases, after the callback.
        if (action()) {
            callback?.onSuccess(null)
        } else {
            callback?.fail("map app may not be installed")
        }
        dialog.dismiss()
    }
    // Returned so showMapChooser can decide whether to show the empty tip.
    return isVisible
}
