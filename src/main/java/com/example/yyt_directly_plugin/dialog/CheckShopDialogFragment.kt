/*
 * Full-screen, cancellable dialog that hosts the Flutter page "ShopChooseDialog" in its frame_main
 * container and passes it one string under the key "data". The caller stores that string with
 * initData before the dialog is shown. Once the host activity exists, onActivityCreated builds the
 * Flutter fragment and adds it as a child.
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

class CheckShopDialogFragment: AbsDialogFragment(), View.OnClickListener{

    lateinit var fragment: FlutterBoostFragment
    /**
     * This has no default, so reading it before initData has run throws. On a first showing,
     * initData must therefore run before onActivityCreated.
     */
    lateinit var data: String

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
        // On re-creation the child manager has already restored the Flutter page with its data.
        if (childFragmentManager.findFragmentById(R.id.frame_main) != null) return
        showCoachFragment(data)
    }

    fun initData(data: String){
        this.data = data
    }

    /**
     * The string is wrapped in a mutable map so the Flutter page receives it as a route parameter.
     * The built fragment is kept in the fragment field.
     */
    fun showCoachFragment(data:String) {
        val urlParams: MutableMap<String, Any> = HashMap()
        urlParams["data"] = data
        fragment = FlutterBoostFragment.CachedEngineFragmentBuilder()
            .url("ShopChooseDialog")
            .urlParams(urlParams)
            .build()
        addFramentView(fragment)
    }

    fun addFramentView(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // The fragment is added rather than replaced, so the guard in onActivityCreated is what
        // stops a second page from being placed in frame_main.
        transaction.add(R.id.frame_main, fragment)
        transaction.commit()
    }

    override fun onClick(v: View) {
        dismiss()
    }
}
