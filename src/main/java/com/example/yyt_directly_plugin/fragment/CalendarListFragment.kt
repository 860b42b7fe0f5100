/*
 * Shows one day's classes for a shop as a refreshable list. The date, shop id and type are stored
 * in the fragment arguments, copied into fields by initArguments, and sent as the query of the
 * class-list request. The refresh view loads through the DataHelper registered in initDataHelper:
 * its loadData calls initDataFromNet, and its processData turns the response text into class
 * items. initData lets a reused page switch to another day or shop and reload. The adapter's
 * callback, updateView and initData all reload through the refresh view, so every reload goes
 * through the same helper.
 */
package com.example.yyt_directly_plugin.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.adapter.DirectlyClassAdapter
import com.example.yyt_directly_plugin.base.BaseBean
import com.example.yyt_directly_plugin.base.BaseRecylerFragment
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.custom.CommDataRefreshView
import com.example.yyt_directly_plugin.data.ClassItemBean
import com.example.yyt_directly_plugin.data.ClassListBean
import com.example.yyt_directly_plugin.http.ApiUrl
import com.example.yyt_directly_plugin.http.HttpCommCallback
import com.example.yyt_directly_plugin.interfaces.CommonCallback

/**
 * 某一天的课程列表 (one day tab of CalendarTabFragment).
 */
class CalendarListFragment : BaseRecylerFragment() {

    /**
     * Bundle keys for the date, shop id and type. newInstance writes them, initArguments reads
     * them, and initData rewrites them under the same keys.
     */
    companion object {
        private const val ARG1 = "arg1"
        private const val ARG2 = "arg2"
        private const val ARG3 = "arg3"

        /**
         * Puts the day, shop and type into arguments rather than only into fields, so the values
         * are still there when Android recreates the fragment from its arguments.
         */
        fun newInstance(date: String, shopId: Int, type: Int): Fragment {
            val fragment = CalendarListFragment()
            val arguments = Bundle()
            arguments.putString(ARG1, date)
            arguments.putInt(ARG2, shopId)
            arguments.putInt(ARG3, type)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * These are the current query values. They start as an empty string and zeros, are filled from
     * the arguments by initArguments, and are replaced by initData.
     */
    var date: String = ""
    var shopId: Int = 0
    var type: Int = 0

    override fun initArguments() {
        // A missing date string becomes an empty string rather than null. requireArguments throws
        // if the fragment has no arguments, so the page must be made through newInstance.
        date = requireArguments().getString(ARG1) ?: ""
        shopId = requireArguments().getInt(ARG2)
        type = requireArguments().getInt(ARG3)
    }

    /**
     * A reused day page gets its new date, shop and type and reloads if its view exists.
     */
    fun initData(date: String, shopId: Int, type: Int) {
        // The arguments are rewritten as well as the fields. A later initArguments call, for
        // example after recreation, then reads the new day instead of the one first given to
        // newInstance.
        requireArguments().putString(ARG1, date)
        requireArguments().putInt(ARG2, shopId)
        requireArguments().putInt(ARG3, type)
        this.date = date
        this.shopId = shopId
        this.type = type
        // The adapter keeps its own shop id, so it is updated here. If there is no adapter or
        // refresh view yet, these safe calls do nothing, and initAdapter picks up the new fields
        // when it builds the adapter.
        classAdapter?.shopId = shopId
        commRefreshView?.initData()
    }

    /**
     * This is the same object that initAdapter returns as the list adapter. It is kept with its
     * own type so that shopId, stopTimers and clearData can be reached.
     */
    private var classAdapter: DirectlyClassAdapter? = null

    override fun initAdapter(): RecyclerAdapter {
        // The adapter is built with the current type and shop id. Its Boolean callback ignores the
        // value it gets and reloads the day's list.
        classAdapter = DirectlyClassAdapter(requireContext(), type, shopId, object : CommonCallback<Boolean>() {
            override fun callback(t: Boolean?) {
                commRefreshView?.initData()
            }
        })
        return classAdapter!!
    }

    override fun initDataHelper(commRefreshView: CommDataRefreshView?) {
        // Load-more is turned off and initDataFromNet never sends the page number, so each load
        // asks for the whole day at once.
        commRefreshView?.setLoadMoreEnable(false)
        commRefreshView?.setDataHelper(object : CommDataRefreshView.DataHelper<ClassItemBean> {
            override fun getAdapter(): RecyclerAdapter = recyclerAdapter

            override fun loadData(page: Int, callback: HttpCommCallback?) {
                initDataFromNet(page, callback)
            }

            // Parses the response text as a class list and returns its items. If parsing yields
            // null, the result is null.
            override fun processData(info: String?): List<ClassItemBean>? =
                JSON.parseObject(info, ClassListBean::class.java)?.resultList

            override fun onRefreshSuccess(list: List<ClassItemBean>?, listCount: Int) {
                // This only ends the refresh indicator as successful. The list and its count are
                // not handled here.
                commRefreshView.smartRefreshLayout.finishRefresh(true)
            }

            override fun onRefreshFailure() {
            }

            override fun onLoadMoreSuccess(loadItemList: List<ClassItemBean>?, loadItemCount: Int) {
                commRefreshView.smartRefreshLayout.finishLoadMore(true)
            }

            override fun onLoadMoreFailure() {
            }
        })
        // Starts the first load as soon as the helper is installed.
        commRefreshView?.initData()
    }

    override fun initEmptyTips(): String = "暂无课程"

    override fun initEmptyResId(): Int = R.mipmap.icon_empty_data

    /**
     * The page argument is not used. The request carries only type, localDate and shopId, so every
     * call asks for the same day until initData changes the fields.
     */
    override fun initDataFromNet(page: Int, callback: HttpCommCallback?) {
        val params = HashMap<String, Any>()
        params["type"] = type
        params["localDate"] = date
        params["shopId"] = shopId
        HttpUtil.getDataFromNet(ApiUrl.NEW_HTTP_URL + ApiUrl.SHOP_CLASS_LIST, false, "", false, false, params,
            object : Callback<String> {
                override fun onSuccess(t: String) {
                    // The offers of the new list count down from the times it brings.
                    classAdapter?.stopTimers()
                    // The wrapper's code, msg and data are passed on, with a null msg or null data
                    // turned into an empty string. onFinish always comes after the result.
                    val baseBean = JSON.parseObject(t, BaseBean::class.java)
                    callback?.onSuccess(baseBean.code, baseBean.msg ?: "", baseBean.data ?: "")
                    callback?.onFinish()
                }

                // A failed request reports onError and then onFinish, with no code or message.
                override fun onFail() {
                    callback?.onError()
                    callback?.onFinish()
                }
            })
    }

    /**
     * Reloads through the refresh view rather than calling initDataFromNet directly, so the
     * DataHelper's parsing and finish handling are used.
     */
    override fun updateView() {
        commRefreshView?.initData()
    }

    override fun clearData() {
        // Empties only the adapter's items. The date, shop, type and arguments stay as they are.
        classAdapter?.clearData()
    }
}
