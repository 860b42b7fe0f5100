/*
 * Full-screen, cancellable dialog that shows a Flutter reservation-history page for one shop in
 * frame_main. The caller sets the shop id with initData. onActivityCreated then turns the id into
 * a string and passes it twice: as a query in the page URL and as a route parameter.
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

class RecordDialogFragment : AbsDialogFragment(), View.OnClickListener {
    lateinit var fragment: FlutterBoostFragment
    /**
     * This stays 0 if initData is never called, so the page then opens with shopId=0.
     */
    var shopId:Int = 0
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
        showCoachFragment(shopId.toString())
    }

    fun initData(shopId: Int){
        this.shopId = shopId
    }


    private fun showCoachFragment(shopId:String) {
        val urlParams: MutableMap<String, Any> = HashMap()
        urlParams["shopId"] = shopId
        // For example, shopId 12 gives the URL
        // directly_private_coach_reserve_hislist_dialog?shopId=12 and urlParams {shopId: "12"},
        // with the value as a string, not an Int.
        fragment = FlutterBoostFragment.CachedEngineFragmentBuilder()
            .url("directly_private_coach_reserve_hislist_dialog?shopId=$shopId")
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
