/*
 * Shows a paged list of coaches from a search endpoint, with a header strip of coaches fetched
 * from a second endpoint. The refresh view's loadData calls initDataFromNet. When page 1 finishes,
 * whether it succeeded or failed, initDataFromNet calls initHeadDataFromNet. That request's result
 * is stored in data, and a main-thread handler then decides whether to show the horizontal header
 * strip, insert a single coach at the top of the main list, or hide the header. Location and
 * search filters live in fields that both request builders read. refreshData, updateView and
 * initData change those fields and restart loading through commRefreshView.initData.
 */
package com.example.yyt_directly_plugin.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_common_plugin.util.NetUtil
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.adapter.DirectlyCoachAdapter
import com.example.yyt_directly_plugin.adapter.DirectlyCoachHeadAdapter
import com.example.yyt_directly_plugin.base.BaseBean
import com.example.yyt_directly_plugin.base.BaseRecylerFragment
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.custom.CommDataRefreshView
import com.example.yyt_directly_plugin.data.DirectlyCoachBean
import com.example.yyt_directly_plugin.data.DirectlyCoarchListBean
import com.example.yyt_directly_plugin.http.ApiUrl
import com.example.yyt_directly_plugin.http.HttpCommCallback
import com.example.yyt_directly_plugin.util.ProcessResultUtil

class CoachListFragment : BaseRecylerFragment() {

    companion object {
        /**
         * Keys for lon, lat, type (an Int) and cityCode. initArguments reads them back with direct
         * casts, so each stored type must match.
         */
        const val ARG1 = "arg1"
        const val ARG2 = "arg2"
        const val ARG3 = "arg3"
        const val ARG4 = "arg4"

        /**
         * 获取Fragment实例
         */
        fun newInstance(lon: String, lat: String, type: Int, cityCode: String): Fragment {
            val fragment = CoachListFragment()
            val bundle = Bundle()
            bundle.putString(ARG1, lon)
            bundle.putString(ARG2, lat)
            bundle.putInt(ARG3, type)
            bundle.putString(ARG4, cityCode)
            // A missing or wrongly typed argument would only fail later, when initArguments casts
            // it.
            fragment.setArguments(bundle)
            return fragment
        }
    }

    lateinit var lon: String
    lateinit var lat: String
    var type: Int = 0
    lateinit var cityCode: String
    /**
     * When true, cityCode, lon and lat are sent even without location permission; initData sets it
     * to true.
     */
    var selectAddress: Boolean = false
    lateinit var adapter: DirectlyCoachAdapter
    private lateinit var netErrorLayout: RelativeLayout//错误页面
    var isSearch = false
    /**
     * Sent only when non-empty. For the Int filters below, 0 means "no filter" and the key is left
     * out of the request.
     */
    var attrId: List<Int> = ArrayList()
    /**
     * Sent wrapped in a one-element list, so labelId = 5 goes out as labelId=[5].
     */
    var labelId = 0
    var coachId = 0
    var shopId = 0
    var gender = 0
    var coachName = ""
    var shopName = ""
    private var startTime: String? = null

    private var loadingImageView: ImageView? = null
    lateinit var headAdapter: DirectlyCoachHeadAdapter
    lateinit var contentLL: LinearLayout
    lateinit var headView: View

    /**
     * data holds the last header response. dataList is the list given to headAdapter, so it is
     * refilled in place to keep the adapter's reference valid.
     */
    var data: List<DirectlyCoachBean> = ArrayList()
    var dataList: MutableList<DirectlyCoachBean> = ArrayList()
    lateinit var renzhengLayout: LinearLayout
    /**
     * Runs on the main thread so the header callback can touch views; the message code is not
     * inspected.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            //根据头部数据数量决定展示在头部列表还是插入主列表
            if (data.size > 1) {
                // Two or more header coaches, for example three, are all shown in the horizontal
                // strip above the main list.
                contentLL.visibility = View.VISIBLE
                dataList.clear()

                // The empty view is hidden only if the main list already has items.
                if (!recyclerAdapter.adapterList.isEmpty()) {
                    commRefreshView?.hideEmpty()
                }
                dataList.addAll(data)
                headAdapter.notifyDataSetChanged()
            } else if (data.size == 1) {
                // With exactly one coach, the strip is hidden and the coach is put at position 0
                // of the main list instead.
                contentLL.visibility = View.GONE
                // When the adapter reports more than one item, its first item is compared by
                // coachId so repeated refreshes don't insert the same coach twice; otherwise it is
                // inserted without a check.
                if (adapter.itemCount > 1) {
                    val info: DirectlyCoachBean = adapter.getItem(0) as DirectlyCoachBean
                    if (info.coachId != data[0].coachId) {
                        if (!recyclerAdapter.adapterList.isEmpty()) {
                            commRefreshView?.hideEmpty()
                        }
                        adapter.addItem(0, data[0])
                    }
                } else {
                    if (!recyclerAdapter.adapterList.isEmpty()) {
                        commRefreshView?.hideEmpty()
                    }
                    adapter.addItem(0, data[0])
                }
            } else {
                // An empty header response hides the strip and leaves the main list as it is.
                contentLL.visibility = View.GONE
            }

            adapter.notifyDataSetChanged()
            // The layout is shown once either list has content; nothing here hides it again.
            if (data.isNotEmpty() || recyclerAdapter.adapterList.isNotEmpty()) {
                renzhengLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_coach_list
    }

    override fun initFindView(view: View) {
        super.initFindView(view)
        netErrorLayout = view.findViewById(R.id.net_error_layout)
        // Network state is checked only when the view is created; a later successful response
        // hides the error layout again.
        when (NetUtil.isNetEnable(context)) {
            true -> {
                netErrorLayout.visibility = View.GONE
            }
            false -> {
                netErrorLayout.visibility = View.VISIBLE
            }
        }
        // Reload shows the loading animation and restarts from page 1 through the refresh view.
        view.findViewById<TextView>(R.id.net_error_reload).setOnClickListener {
            loadingImageView?.visibility = View.VISIBLE
            commRefreshView?.initData()
        }
        renzhengLayout = view.findViewById(R.id.view_renzheng)
        loadingImageView = view.findViewById(R.id.loading_image)
        // Loads the loading image as a GIF and starts its animation once it is ready.
        Glide.with(this).asGif().load(R.mipmap.loading_img).into(object : SimpleTarget<GifDrawable>() {
            override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                loadingImageView?.setImageDrawable(resource)
                resource.start()
            }
        })
    }

    override fun initAdapter(): RecyclerAdapter {
        // Builds the main adapter and attaches a header view holding a horizontal RecyclerView for
        // the header coaches.
        adapter = DirectlyCoachAdapter(requireContext())

        headView = LayoutInflater.from(context).inflate(R.layout.coach_list_head_view, null)
        contentLL = headView.findViewById(R.id.content_ll)
        val recyclerView: RecyclerView = headView.findViewById(R.id.recyclerView)
        dataList.clear()
        dataList.addAll(data)
        // The mode is 2 when data has exactly two items at this moment, otherwise 1; later header
        // refreshes don't change it.
        headAdapter = if (data.size == 2) {
            DirectlyCoachHeadAdapter(context, dataList, 2)
        } else {
            DirectlyCoachHeadAdapter(context, dataList, 1)
        }
        recyclerView.setAdapter(headAdapter)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Adds spacing between header items, with 18 passed for horizontal orientation.
        recyclerView.addItemDecoration(
            MyItemDecoration(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                18
            )
        )
        recyclerView.setLayoutManager(linearLayoutManager)

        // As a header of the main adapter, the strip scrolls together with the coach list.
        adapter.addHeaderView(headView)

        return adapter
    }

    override fun initEmptyResId(): Int {
        return R.mipmap.icon_empty_data
    }

    /**
     * Builds the same filter map as initDataFromNet, but always asks for page 1 with size 10, and
     * sends it to the appointment endpoint.
     */
    fun initHeadDataFromNet() {
        val infoMutableMap = HashMap<String, Any>()
        // Location is sent only with permission or after the user has chosen an address; otherwise
        // the three keys are left out.
        if (ProcessResultUtil.hasLocationPermission(context) || selectAddress) {
            infoMutableMap["cityCode"] = cityCode
            infoMutableMap["lon"] = lon
            infoMutableMap["lat"] = lat
        }
        infoMutableMap["current"] = 1
        infoMutableMap["size"] = 10
        infoMutableMap["type"] = type
        if (!attrId.isEmpty()) {
            infoMutableMap["attrId"] = attrId
        }
        if (labelId != 0) {
            val labels = ArrayList<Int>()
            labels.add(labelId)
            infoMutableMap["labelId"] = labels
        }
        if (!TextUtils.isEmpty(coachName)) {
            infoMutableMap["coachName"] = coachName
        }
        if (!TextUtils.isEmpty(shopName)) {
            infoMutableMap["shopName"] = shopName
        }
        if (coachId != 0) {
            infoMutableMap["coachId"] = coachId
        }
        if (gender != 0) {            //搜索--性别
            infoMutableMap["gender"] = gender
        }
        if (shopId != 0) {            //搜索--店铺
            infoMutableMap["shopId"] = shopId
        }
        if (!TextUtils.isEmpty(startTime)) {            //搜索--时间
            infoMutableMap["trainingStartTime"] = startTime.toString()
        }
        Log.e("directy", "directy:info=++=" + infoMutableMap)
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/direct/private/coach/app/appointment",
            false,
            "",
            false,
            false,
            infoMutableMap,
            object : Callback<String> {
                override fun onSuccess(result: String) {
                    netErrorLayout.visibility = View.GONE;
                    // The data field is parsed as an array of DirectlyCoachBean. Malformed JSON
                    // throws inside this callback, because nothing here catches it.
                    val baseBean: BaseBean = JSON.parseObject(result, BaseBean::class.java)
                    //数据处理
                    data = JSONArray.parseArray(baseBean.data, DirectlyCoachBean::class.java)
                    dataList.clear()
                    dataList.addAll(data)
                    // View changes are handed to the handler, which reads the updated data field.
                    handler.sendEmptyMessage(1)
                }

                // On failure, the previous header data and views stay as they were.
                override fun onFail() {
                }
            })
    }

    /**
     * Builds the filter map for one page of 10 coaches and posts it to the V2 endpoint; page comes
     * from the refresh view.
     */
    override fun initDataFromNet(page: Int, callback: HttpCommCallback?) {
        val infoMutableMap = HashMap<String, Any>()
        if (ProcessResultUtil.hasLocationPermission(context) || selectAddress) {
            infoMutableMap["cityCode"] = cityCode
            infoMutableMap["lon"] = lon
            infoMutableMap["lat"] = lat
        }
        infoMutableMap["current"] = page
        infoMutableMap["size"] = 10
        infoMutableMap["type"] = type
        if (!attrId.isEmpty()) {
            infoMutableMap["attrId"] = attrId
        }
        if (labelId != 0) {
            val labels = ArrayList<Int>()
            labels.add(labelId)
            infoMutableMap["labelId"] = labels
        }
        if (coachId != 0) {
            infoMutableMap["coachId"] = coachId
        }
        if (!TextUtils.isEmpty(coachName)) {
            infoMutableMap["coachName"] = coachName
        }
        if (!TextUtils.isEmpty(shopName)) {
            infoMutableMap["shopName"] = shopName
        }
        if (gender != 0) {            //搜索--性别
            infoMutableMap["gender"] = gender
        }
        if (shopId != 0) {            //搜索--店铺
            infoMutableMap["shopId"] = shopId
        }
        if (!TextUtils.isEmpty(startTime)) {            //搜索--时间
            infoMutableMap["trainingStartTime"] = startTime.toString()
        }
        Log.e("directy", "directy:info=++=" + infoMutableMap)
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/direct/private/coach/app/V2",
            false,
            "",
            false,
            false,
            infoMutableMap,
            object : Callback<String> {
                // This parameter data is the response string and shadows the header field of the
                // same name.
                override fun onSuccess(data: String) {
                    Log.e("directy", "directy:info==" + data)
                    netErrorLayout.visibility = View.GONE
                    loadingImageView?.visibility = View.GONE
                    val baseBean: BaseBean = JSON.parseObject(data, BaseBean::class.java)
                    // The callback must not be null here. It receives the raw data string, which
                    // the DataHelper's processData parses into coaches.
                    callback!!.onSuccess(baseBean.code, baseBean.msg, baseBean.data)
                    callback.onFinish()
                    // The header is fetched only on page 1, after the list callback has run, so
                    // loading more pages never refetches it.
                    if (page == 1) {
                        initHeadDataFromNet()
                    }
                }

                override fun onFail() {
                    loadingImageView?.visibility = View.GONE
                    // Failure is reported as a success with code 0 and empty strings, and onFinish
                    // still ends the loading state.
                    callback!!.onSuccess(0, "", "")
                    callback.onFinish()
                    // The header request still runs after a failed first page.
                    if (page == 1) {
                        initHeadDataFromNet()
                    }
                }
            }
        )

    }

    override fun initDataHelper(commRefreshView: CommDataRefreshView?) {
        // Connects the shared refresh view to this fragment's adapter, request method and parser,
        // then starts the first load.
        commRefreshView?.setDataHelper(object : CommDataRefreshView.DataHelper<DirectlyCoachBean?> {
            //获取适配器
            override fun getAdapter(): RecyclerAdapter {
                return recyclerAdapter
            }

            //加载网路数据
            override fun loadData(page: Int, callback: HttpCommCallback?) {
                initDataFromNet(page, callback)
            }

            //处理数据
            override fun processData(info: String?): List<DirectlyCoachBean?>? {
                // The page response is parsed as DirectlyCoarchListBean, and its record list
                // becomes the items for this page.
                val data = JSON.parseObject(info, DirectlyCoarchListBean::class.java)
                return data.record
            }

            //刷新成功
            override fun onRefreshSuccess(list: MutableList<DirectlyCoachBean?>?, listCount: Int) {
                // Stops the pull-to-refresh animation; the list items themselves are handled by
                // the refresh view.
                commRefreshView.smartRefreshLayout.finishRefresh(true)
            }

            //刷新失败
            override fun onRefreshFailure() {

            }

            //加载更多成功
            override fun onLoadMoreSuccess(loadItemList: MutableList<DirectlyCoachBean?>?, loadItemCount: Int) {
                // Stops the load-more animation.
                commRefreshView.smartRefreshLayout.finishLoadMore(true)
            }

            //加载更多失败
            override fun onLoadMoreFailure() {

            }

        })
        // Starts the first load, which goes through loadData with page 1.
        commRefreshView?.initData()
    }

    override fun initEmptyTips(): String {
        // Shown by the base class when the list is empty.
        return "暂无私教"
    }

    override fun initArguments() {
        // A missing argument, or one of the wrong type, throws here.
        lon = requireArguments().get(ARG1) as String
        lat = requireArguments().get(ARG2) as String
        type = requireArguments().get(ARG3) as Int
        cityCode = requireArguments().get(ARG4) as String
    }

    /**
     * Parameters are ordered lat, lon, the reverse of newInstance. updateView sets the same fields
     * again and does not use its shopId argument, so the 0 passed to it has no effect.
     */
    fun refreshData(
        lat: String,
        lon: String,
        cityCode: String
    ) {
        this.lat = lat;
        this.lon = lon;
        this.cityCode = cityCode;
        updateView(lat, lon, cityCode, 0);
    }

    /**
     * Stores the search filters and reloads. An empty name or a 0 id removes that filter, because
     * both request builders skip such values.
     */
    fun initData(
        attrId: List<Int>,
        labelId: Int,
        coachId: Int,
        shopName: String,
        coachName: String,
        gender: Int,
        shopId: Int,
        startTime: String
    ) {
        this.isSearch = true
        this.attrId = attrId
        this.labelId = labelId
        this.coachId = coachId
        this.shopName = shopName
        this.coachName = coachName
        this.gender = gender
        this.shopId = shopId
        this.startTime = startTime
        this.commRefreshView?.initData()
        // From now on location parameters are sent even without permission.
        this.selectAddress = true
        // Both adapters get the search text, so the list and the header show the same shop and
        // coach names.
        this.adapter.updateSearchText(shopName, coachName)
        this.headAdapter.updateSearchText(shopName, coachName)
    }

    /**
     * 刷新 -- 更新位置后刷新数据
     */
    override fun updateView(lat: String, lon: String, cityCode: String, shopId: Long) {
        // Stores the new location and reloads from page 1; the header is fetched again after the
        // first page returns.
        this.lat = lat
        this.lon = lon
        this.cityCode = cityCode;
        this.commRefreshView?.initData()
    }

}
