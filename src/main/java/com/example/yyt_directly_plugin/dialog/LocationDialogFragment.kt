/*
 * Requests fine and coarse location access and reports the outcome. Tapping the button dismisses
 * the dialog and hands both permission names to a ProcessResultUtil built from the host activity.
 * Its callback either posts a "locationSucc" event on the default EventBus or opens the system's
 * app-details settings screen.
 */
package com.example.yyt_directly_plugin.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.AbsDialogFragment
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.interfaces.CommonCallback
import com.example.yyt_directly_plugin.util.DpUtil
import com.example.yyt_directly_plugin.util.ProcessResultUtil
import org.greenrobot.eventbus.EventBus

/**
 * Fixed-size 240x260 dp prompt that asks for location permission; it cannot be cancelled, so the
 * button is the only way out. The system re-creates it without arguments, and it then takes its
 * host activity.
 */
class LocationDialogFragment(currentActivity:Activity? = null) : AbsDialogFragment() {

    /**
     * An activity passed to the constructor takes precedence; onActivityCreated fills this from
     * the host only when it is still null.
     */
    var currentActivity: Activity? = currentActivity
    lateinit var processResultUtil: ProcessResultUtil
    lateinit var tvGoLocation: TextView

    override fun getLayoutId(): Int {
        return R.layout.dialog_location_view
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun setWindowAttributes(window: Window) {
        initNoPadding()
        val params = window.attributes
        params.apply {
            // dp is converted to pixels through the host activity, so the fragment must be
            // attached when the window is set up; activity!! throws otherwise.
            width = DpUtil.dp2px(activity!!,240)
            height = DpUtil.dp2px(activity!!,260)
            gravity = Gravity.CENTER
        }
        window.attributes = params
    }

    override fun canCancel(): Boolean {
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is created here rather than at construction because it needs the attached activity.
        // It is lateinit, and requestLocation reads it later.
        processResultUtil = ProcessResultUtil(activity)
        currentActivity = currentActivity ?: activity
        initViews()
    }

    private fun initViews(){
        tvGoLocation = findViewById(R.id.tv_start_location) as TextView
        tvGoLocation.setOnClickListener {
            dismiss()
            requestLocation()
        }
    }

    private fun requestLocation() {
        processResultUtil.requestPermissions(
            arrayOf<String>("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
            object : CommonCallback<Boolean>() {
                override fun callback(bean: Boolean?) {
                    // A null result counts as refusal, the same as false. On a grant, the event
                    // carries the string "true" as its value.
                    if (bean == true) {
                        EventBus.getDefault().post(MessageValueEvenbus.getInstance("locationSucc", bean.toString()))
                    } else {
                        // Permission denied: open the app's settings page
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.data = Uri.parse("package:com.beltavan.yyt")
                        // The target package is fixed in the URI. When currentActivity is null,
                        // the safe call skips starting the intent.
                        currentActivity?.startActivity(intent)
                    }
                }
            }
        )
    }
}
