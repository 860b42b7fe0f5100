/*
 * Builds a list screen around a CommDataRefreshView. onCreateView inflates the layout, then calls
 * initArguments, initFindView and intViews in that order. intViews creates the adapter, sets the
 * empty-state text and image, and hands the refresh view to initDataHelper, and subclasses supply
 * each piece through the abstract methods.
 */
package com.example.yyt_directly_plugin.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.custom.CommDataRefreshView
import com.example.yyt_directly_plugin.http.HttpCommCallback

abstract class BaseRecylerFragment: AppBaseFragment() {

    var commRefreshView: CommDataRefreshView? = null
    /**
     * Assigned in intViews; reading it before that throws.
     */
    lateinit var recyclerAdapter: RecyclerAdapter

    open fun initLayoutId(): Int {
        return R.layout.fragment_base_recyler
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(initLayoutId(), container, false)
        initArguments()
        initFindView(rootView)
        intViews()
        return rootView
    }

    protected abstract fun initArguments()



    /**
     * Sets baseMainView directly rather than through setMainView, so no scroll offsets are saved
     * here. The refresh view is null if the layout has no comm_refresh_view.
     */
    open fun initFindView(view: View) {
        baseMainView = view
        commRefreshView = view.findViewById(R.id.comm_refresh_view)
    }
    protected abstract fun initAdapter(): RecyclerAdapter

    open fun intViews() {
        recyclerAdapter = initAdapter()
        commRefreshView?.setEmptyTips(initEmptyTips(),initEmptyResId())
        initDataHelper(commRefreshView)
    }

    protected abstract fun initDataHelper(commRefreshView: CommDataRefreshView?)

    protected abstract fun initEmptyTips(): String
    protected abstract fun initEmptyResId(): Int
    protected abstract fun initDataFromNet(
        page: Int,
        callback: HttpCommCallback?
    )

}
