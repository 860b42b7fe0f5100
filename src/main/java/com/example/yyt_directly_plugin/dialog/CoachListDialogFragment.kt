/*
 * Full-screen, cancellable dialog that embeds the Flutter page "CoachListDia" in frame_main and
 * passes it a data string plus two integer positions. The caller stores all three with initData.
 * onActivityCreated then builds the Flutter fragment from those fields and adds it as a child,
 * unless the child manager already holds one.
 */
package com.example.yyt_directly_plugin.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.AbsDialogFragment
import com.idlefish.flutterboost.containers.FlutterBoostFragment

class CoachListDialogFragment : AbsDialogFragment(), View.OnClickListener {
    lateinit var fragment: FlutterBoostFragment
    lateinit var data: String
    /**
     * Both positions stay 0 when initData is not called. They are sent to Flutter as Int values,
     * not as strings.
     */
    var index = 0
    var tabIndex = 0
    override fun getLayoutId(): Int {
        return R.layout.dialog_coach_list_view
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun setWindowAttributes(window: Window) {
        initNoPadding()
        val params = window.attributes
        params.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
        }
        window.attributes = params
    }

    override fun canCancel(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On re-creation the child manager has already restored the Flutter page with its params.
        if (childFragmentManager.findFragmentById(R.id.frame_main) != null) return
        showCoachFragment(data)
    }

    /**
     * This must run before onActivityCreated on a first showing, because data has no default and
     * reading it unset throws. For example, initData(json, 2, 1) yields the params data=json,
     * index=2 and tabIndex=1.
     */
    fun initData(data: String, index: Int, tabIndex: Int) {
        this.index = index
        this.tabIndex = tabIndex
        this.data = data
    }

    fun showCoachFragment(data: String) {
        val urlParams: MutableMap<String, Any> = HashMap()
        urlParams["data"] = data
        urlParams["index"] = index
        urlParams["tabIndex"] = tabIndex
        fragment = FlutterBoostFragment.CachedEngineFragmentBuilder()
            .url("CoachListDia")
            .urlParams(urlParams)
            .build()
        addFramentView(fragment)
    }

    fun addFramentView(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.frame_main, fragment)
        transaction.commit()
    }

    override fun onClick(v: View) {
        dismiss()
    }
}
