/*
 * Shows a sports-shop page: a header card for one shop plus up to four tabs that scroll a child
 * ActivityListFragment, which is hosted in fl_listcontent. On view creation the fragment reads its
 * arguments and, if no shop is held yet, asks the shop list endpoint for the first page of shops.
 * It then loads the first shop's detail into the header and points the child list at that shop.
 * EventBus messages drive the later changes: switching shop, moving the location, showing or
 * hiding tabs and selecting a tab. updateView and refreshData let a host push a new location or a
 * fixed shop id.
 */
package com.example.yyt_directly_plugin.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_common_plugin.util.NetUtil
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.AppBaseFragment
import com.example.yyt_directly_plugin.base.BaseBean
import com.example.yyt_directly_plugin.data.DirectlyShopListBean
import com.example.yyt_directly_plugin.data.ShopInfoBean
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.http.ApiUrl
import com.example.yyt_directly_plugin.util.JumpFlutterPage
import com.example.yyt_directly_plugin.util.ProcessResultUtil
import com.example.yyt_directly_plugin.util.ViewUtil
import com.example.yyt_directly_plugin.view.AlwaysMarqueeTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * shopId is the shop currently shown and the one handed to the child list. firstShopId is the shop
 * last chosen from the list request or from updateView. The updateLocation event compares against
 * firstShopId before reloading.
 */
class ActivitiesTabFragment : AppBaseFragment() {


    lateinit var lon: String
    lateinit var lat: String
    var type: Int = 0
    lateinit var cityCode: String
    var shopBean: ShopInfoBean? = null
    lateinit var emptyLayout: LinearLayout
    lateinit var llTop: ViewGroup
    var shopId: Int = 0
    var firstShopId: Int = 0
    var dataList: MutableList<String> = mutableListOf()
    lateinit var tvShopName: AlwaysMarqueeTextView
    lateinit var tvSwitch: TextView
    lateinit var tvYueguo: TextView
    lateinit var tvState: TextView
    lateinit var tvShopTime: TextView
    lateinit var tvSpace: TextView
    lateinit var tvAddress: TextView
    lateinit var tvPhone: TextView
    lateinit var tvTabActivity: TextView
    lateinit var tvTabEleccard: TextView
    lateinit var tvTabEnvelopeWall: TextView
    lateinit var tvTabgroupexercise: TextView
    lateinit var flContent: FrameLayout
    lateinit var ivGradeType: ImageView
    lateinit var tvGradeLevel: TextView
    /**
     * Starts false and is set once the first handleActivityTab "show" message has auto-selected a
     * tab, so later show messages only change visibility and keep the user's selection.
     */
    var istrue: Boolean = false
    /**
     * When true, location and city parameters are sent even without location permission;
     * initShopListNet and initShopInfoNet both check it.
     */
    var selectAddress: Boolean = false
    lateinit var activitiesFragment: ActivityListFragment


    companion object {

        const val ARG1 = "arg1"
        const val ARG2 = "arg2"
        const val ARG3 = "arg3"
        const val ARG4 = "arg4"


        /**
         * Arguments go into a Bundle under ARG1..ARG4, and initArguments reads them back with hard
         * casts. A fragment created without this factory therefore fails in initArguments. The
         * return type is Fragment, so callers cast when they need this class.
         */
        fun newInstance(lon: String, lat: String, type: Int, cityCode: String): Fragment {

            val fragment = ActivitiesTabFragment()
            val bundle = Bundle()
            bundle.putString(ARG1, lon)
            bundle.putString(ARG2, lat)
            bundle.putInt(ARG3, type)
            bundle.putString(ARG4, cityCode)

            fragment.arguments = bundle

            return fragment

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initFindView runs before addFragment, yet the list request it may start writes to
        // activitiesFragment in its success callback. That callback therefore relies on
        // addFragment having run before the response is handled.
        val rootView = inflater.inflate(initLayoutId(), container, false)
        //初始化
        initFindView(rootView)
        baseMainView = rootView
        addFragment();
        // The guard avoids a double registration, which EventBus rejects, when onCreateView runs
        // again for the same fragment instance. This happens when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }


    private fun addFragment() {
        // After recreation the child manager restores the earlier list fragment into the
        // container. Reusing it keeps a second copy from being stacked on top. The reused child
        // keeps its own shopId rather than the current one.
        val existing = this.childFragmentManager.findFragmentById(R.id.fl_listcontent)
        if (existing is ActivityListFragment) {
            activitiesFragment = existing
            return
        }
        val fragmentTransaction: FragmentTransaction = this.childFragmentManager.beginTransaction()
        //这里传入一些想要传递到子Fragment中的参数
        activitiesFragment = ActivityListFragment.newInstance(shopId) as ActivityListFragment
        fragmentTransaction.add(R.id.fl_listcontent, activitiesFragment)
        fragmentTransaction.commit()
    }

    private fun initLayoutId(): Int {
        return R.layout.fragment_activity_tab
    }


    private var loadingImageView: ImageView? = null

    private fun initFindView(rootView: View) {
        // The error page starts visible when NetUtil reports no network. Only a successful network
        // callback hides it again.
        netErrorLayout = rootView.findViewById(R.id.net_error_layout)
        //根据网络状态显示错误页
        if (!NetUtil.isNetEnable(context)) {
            netErrorLayout.visibility = VISIBLE
        } else {
            netErrorLayout.visibility = GONE
        }
        // The reload button shows the loading GIF and reruns refreshData with the stored
        // coordinates. Those fields are already set by initArguments further down in this method
        // before any click can happen.
        rootView.findViewById<TextView>(R.id.net_error_reload).setOnClickListener {
            loadingImageView?.visibility = VISIBLE
            refreshData(lat, lon, cityCode)
        }
        emptyLayout = rootView.findViewById(R.id.empty_layout)
        llTop = rootView.findViewById(R.id.ll_top_view)
        tvShopName = rootView.findViewById(R.id.tv_shop_name)
        tvSwitch = rootView.findViewById(R.id.tv_switch_shop)
        tvYueguo = rootView.findViewById(R.id.tv_yueguo)
        tvState = rootView.findViewById(R.id.tv_shop_state)
        tvShopTime = rootView.findViewById(R.id.tv_shop_time)
        tvSpace = rootView.findViewById(R.id.tv_shop_space)
        tvAddress = rootView.findViewById(R.id.tv_address)
        tvPhone = rootView.findViewById(R.id.tv_shop_phone)
        tvTabActivity = rootView.findViewById(R.id.tv_tab_activity)
        tvTabEleccard = rootView.findViewById(R.id.tv_tab_eleccard)
        tvTabEnvelopeWall = rootView.findViewById(R.id.tv_tab_envelope_wall)
        tvTabgroupexercise = rootView.findViewById(R.id.tv_tab_group_exercise)
        flContent = rootView.findViewById(R.id.fl_listcontent)
        ivGradeType = rootView.findViewById(R.id.tv_grade_type)
        tvGradeLevel = rootView.findViewById(R.id.tv_grade_level)
        initAdapter()
        initArguments()
        // shopBean is null on the first view of a fragment instance. An instance that already
        // loaded a shop skips the shop list request here.
        if (shopBean == null) {
            initShopListNet()
        }
        emptyLayout.setOnClickListener {}
        loadingImageView = rootView.findViewById(R.id.loading_image)
        // The loading image is decoded as an animated GIF. It is started manually once Glide
        // delivers the drawable.
        Glide.with(this)
            .asGif()
            .load(R.mipmap.loading_img)
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?
                ) {
                    loadingImageView?.setImageDrawable(resource)
                    resource.start()
                }
            })
    }

    private fun initAdapter() {
        dataList.clear()
    }


    /**
     * Fills the header from one ShopInfoBean and wires the header's click handlers. It runs on
     * every successful detail response, so listeners are replaced each time and each call posts an
     * initShopName event with the shop name.
     */
    fun initTopShopView(shopBean: ShopInfoBean) {
        llTop.visibility = VISIBLE

        tvShopName.setMarqueeText(shopBean.name)
        shopName = shopBean.name
        tvAddress.text = shopBean.address
        // business == 1 selects the open-state label and red styling. Any other value, including
        // 0, falls to the resting-state label and gray styling.
        if (shopBean.business == 1) {
            tvState.text = "营业中"
            tvState.setBackgroundResource(R.drawable.shape_yingye_bg)
            tvShopTime.setBackgroundResource(R.drawable.shape_red_line2)
            tvShopTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FF2242))
        } else {
            tvState.text = "休息中"
            tvState.setBackgroundResource(R.drawable.shape_xiuxi_bg)
            tvShopTime.setBackgroundResource(R.drawable.shape_gray_line)
            tvShopTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_A3A3A9))
        }
        val builder = StringBuilder()
        builder.append(shopBean.businessStartTime).append("-")
            .append(shopBean.businessEndTime)
        tvShopTime.text = builder
        // The text is always set, but the distance is shown only when it is non-empty and location
        // permission is granted.
        tvSpace.text = "距我" + shopBean.shopDistance
        val isShow = !TextUtils.isEmpty(shopBean.shopDistance)
                && ProcessResultUtil.hasLocationPermission(activity)
        tvSpace.visibility = if (isShow) View.VISIBLE else View.GONE
        tvYueguo.visibility = if (shopBean.reserved == 1) VISIBLE else GONE
        tvSwitch.setOnClickListener {
            EventBus.getDefault().post(
                MessageValueEvenbus.getInstance("jumpCheckShopPage")
            )
        }
        tvPhone.setOnClickListener {
            context?.let { ViewUtil.call(it, shopId, 3) }
        }
        tvAddress.setOnClickListener {
            JumpFlutterPage.jumpAmapRoute(
                shopBean.shopLat,
                shopBean.shopLon,
                shopBean.name
            )
        }
        EventBus.getDefault().post(
            MessageValueEvenbus.getInstance("initShopName", shopBean.name)
        )
        // Each tab scrolls the child list at once, then updates the tab highlight after 200 ms.
        // For indices 0, 2 and 3 switchTab also scrolls the list a second time. The activity tab
        // calls only switchTabView, so its scroll happens once.
        tvTabEleccard.setOnClickListener {
            activitiesFragment.srollList(0)
            tvTabEleccard.postDelayed(
                {
                    switchTab(0)
                }, 200L
            )
        }
        tvTabActivity.setOnClickListener {
            activitiesFragment.srollList(1)
            tvTabActivity.postDelayed(
                {
                    switchTabView(1)
                }, 200L
            )
        }
        tvTabEnvelopeWall.setOnClickListener {
            activitiesFragment.srollList(2)
            tvTabEnvelopeWall.postDelayed(
                {
                    switchTab(2)
                }, 200L
            )

        }

        tvTabgroupexercise.setOnClickListener {
            activitiesFragment.srollList(3)
            tvTabgroupexercise.postDelayed(
                {
                    switchTab(3)
                }, 200L
            )
        }
        //设置等级标识
        if (shopBean.devLevel == 0) {
            tvGradeLevel.visibility = View.GONE
        } else {
            tvGradeLevel.text = "LV." + shopBean.devLevel
            tvGradeLevel.visibility = View.VISIBLE
        }
        //合作类型
        when (shopBean.coopType) {
            1 -> {
                ivGradeType.setImageResource(R.mipmap.venue_grade_certify_type1)
                ivGradeType.setVisibility(View.VISIBLE)
            }
            2 -> {
                ivGradeType.setImageResource(R.mipmap.venue_grade_certify_type2)
                ivGradeType.setVisibility(View.VISIBLE)
            }
            3 -> {
                ivGradeType.setImageResource(R.mipmap.venue_grade_certify_type3)
                ivGradeType.setVisibility(View.VISIBLE)
            }
            else -> {
                ivGradeType.setVisibility(View.GONE)
            }
        }
    }


    /**
     * Called from initFindView, so the lateinit location fields are set before any click or
     * network callback reads them. A missing or wrongly typed argument throws here.
     */
    fun initArguments() {
        lon = requireArguments().get(ARG1) as String
        lat = requireArguments().get(ARG2) as String
        type = requireArguments().get(ARG3) as Int
        cityCode = requireArguments().get(ARG4) as String
    }

    /**
     * 多参数传递，这里统一
     */
    fun refreshData(lat: String, lon: String, cityCode: String) {
        this.lat = lat;
        this.lon = lon;
        this.cityCode = cityCode
        // 这里更新位置，切换城市等
        updateView(lat, lon, cityCode, 0L)
    }


    private lateinit var netErrorLayout: RelativeLayout

    /**
     * Only the first page of five shops is requested, and only the first record is used. Location
     * and city code are sent only with location permission or selectAddress. Without either, the
     * request carries paging parameters alone.
     */
    private fun initShopListNet() {
        val requestMap = HashMap<String, Any>()
        if (ProcessResultUtil.hasLocationPermission(context) || selectAddress) {
            // When the coordinates equal this built-in default pair, the values saved under
            // "flutter.lng" and "flutter.lat" in FlutterSharedPreferences are used instead. Those
            // values are passed through covert. If the preferences are unreadable, the default
            // pair itself is sent.
            if (lon == "114.525996" && lat == "38.022734") {
                var lng: String = "114.525996"
                var lat: String = "38.022734"
                //坐标为默认值时取Flutter侧保存的地址
                val flutterPrefs: SharedPreferences? =
                    context?.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                if (flutterPrefs != null) {
                    lng = flutterPrefs.getString("flutter.lng", "114.525996") ?: lng
                }
                if (flutterPrefs != null) {
                    lat = flutterPrefs.getString("flutter.lat", "38.022734") ?: lat
                }
                requestMap["lon"] = covert(lng)
                requestMap["lat"] = covert(lat)
            } else {
                requestMap["lon"] = lon
                requestMap["lat"] = lat
            }

            requestMap["cityCode"] = cityCode
        }
        Log.e("direct","android directly params: " + requestMap)
        requestMap["current"] = 1  //要查询的页码
        requestMap["size"] = 5  //每页取得记录条数
        Log.e("directy", "directy:shop=---=" + requestMap)
        HttpUtil.getDataFromNet(
            "/javaapi/fitness-service/shop/list",
            false,
            "",
            false,
            false,
            requestMap,
            object : Callback<String> {
                override fun onSuccess(data: String) {
                    // Both the error page and the loading GIF are hidden on success. On failure
                    // only the loading GIF is hidden, so an error page shown at start stays
                    // visible.
                    netErrorLayout.visibility = GONE
                    loadingImageView?.visibility = GONE
                    val baseBean: BaseBean = JSON.parseObject(data, BaseBean::class.java)
                    val directlyShopListBean =
                        JSON.parseObject(baseBean.data, DirectlyShopListBean::class.java)
                    Log.e("directy", "directy:shop=++=" + baseBean.data)
                    val list = directlyShopListBean.record
                    // A null or empty record list shows the empty layout and leaves shopId, the
                    // header and the child list unchanged.
                    if (list?.isNotEmpty() == true) {
                        emptyLayout.visibility = View.GONE
                        // The first shop becomes both firstShopId and, through initShopInfoNet,
                        // the shown shopId. The child list is pointed at the same shop and
                        // refreshed.
                        firstShopId = list[0].shopId
                        initShopInfoNet(firstShopId)
                        //同步活动列表的门店并刷新
                        activitiesFragment.shopId = firstShopId
                        activitiesFragment.updateView()
                    } else {
                        emptyLayout.visibility = View.VISIBLE
                    }
                }

                override fun onFail() {
                    loadingImageView?.visibility = GONE
                }

            }
        )
    }

    //去掉末尾数字和小数点之前的前缀
    private fun covert(lng: String): String {
        var i: Int = lng.length - 1
        while (i >= 0) {
            val c: Char = lng[i]
            if (!(Character.isDigit(c) || Character.toString(c) == ".")) {
                return lng.substring(i + 1)
            }
            i--
        }
        return lng
    }


    //查询门店信息
    private fun initShopInfoNet(id: Int) {
        if (id == 0) {
            //没有门店的逻辑处理，
            return
        }
        shopId = id
        val requestMap = HashMap<String, Any>()
        if (ProcessResultUtil.hasLocationPermission(context) || selectAddress) {
            requestMap["lon"] = lon
            requestMap["lat"] = lat
            requestMap["cityCode"] = cityCode
        }
        // Unlike the list request, this one always sends shopId and displayPlace 3. Location is
        // added under the same permission-or-selectAddress rule.
        requestMap["shopId"] = id
        requestMap["displayPlace"] = 3
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/shop/staff/coach/detail", true, "",
                false, false, requestMap, object : Callback<String> {
                override fun onSuccess(data: String) {
                    netErrorLayout.visibility = GONE
                    val baseBean = JSON.parseObject(data, BaseBean::class.java)
                    // The payload's data field is itself JSON, and the shop is read from its
                    // nested "shopInfo" object.
                    val result = JSON.parseObject(baseBean.data)
                    shopBean = JSON.parseObject(
                        result["shopInfo"].toString(),
                        ShopInfoBean::class.java
                    )
                    // shopBean is stored even when the fragment is no longer attached. The header
                    // is not touched in that case, since initTopShopView calls requireContext.
                    if (!isAdded) return
                    initTopShopView(shopBean!!)
                }

                override fun onFail() {
                    Log.e("directy", "directy:shop=++=" + "null")
                }

            }
        )
    }


    /**
     * Moves the highlight and scrolls the child list to the same section index: 0 is the e-card
     * tab, 1 the activity tab, 2 the envelope wall tab and 3 the group exercise tab.
     */
    private fun switchTab(selectedIndex: Int) {
        switchTabView(selectedIndex)
        activitiesFragment.srollList(selectedIndex)
    }


    /**
     * Exactly one tab is marked selected and gets the indicator drawable underneath. The other
     * three are cleared. An index outside 0 to 3 leaves all tabs as they were.
     */
    private fun switchTabView(selectedIndex: Int) {
        val tabIndicator = requireContext().resources
            .getDrawable(R.mipmap.tab_indicator_activity)
        tabIndicator.setBounds(0, 0, tabIndicator.minimumWidth, tabIndicator.minimumHeight)
        when (selectedIndex) {
            0 -> {
                tvTabEleccard.isSelected = true
                tvTabEleccard.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, tabIndicator
                )
                tvTabActivity.isSelected = false
                tvTabActivity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabEnvelopeWall.isSelected = false
                tvTabEnvelopeWall.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabgroupexercise.isSelected = false
                tvTabgroupexercise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
            1 -> {
                tvTabEleccard.isSelected = false
                tvTabEleccard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabActivity.isSelected = true
                tvTabActivity.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, tabIndicator
                )
                tvTabEnvelopeWall.isSelected = false
                tvTabEnvelopeWall.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabgroupexercise.isSelected = false
                tvTabgroupexercise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
            2 -> {
                tvTabEleccard.isSelected = false
                tvTabEleccard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabActivity.isSelected = false
                tvTabActivity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabEnvelopeWall.isSelected = true
                tvTabEnvelopeWall.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, tabIndicator
                )
                tvTabgroupexercise.isSelected = false
                tvTabgroupexercise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            3 -> {
                tvTabEleccard.isSelected = false
                tvTabEleccard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabActivity.isSelected = false
                tvTabActivity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabEnvelopeWall.isSelected = false
                tvTabEnvelopeWall.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tvTabgroupexercise.isSelected = true
                tvTabgroupexercise.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, tabIndicator
                )
            }
        }
    }

    /**
     * Positive values 1, 2, 4 and 8 show the activity, e-card, envelope wall and group exercise
     * tab respectively. The matching negative value hides that tab, and 0 hides all four. The
     * first show message also selects its tab through switchTab; later show messages do not change
     * the selection. Any other value is ignored.
     */
    private fun showOrHideTab(showType: Int) {
        Log.e("showType", "==" + showType + "==");
        Log.e("istrue", "==" + istrue + "==");
        when (showType) {
            0 -> {
                tvTabEleccard.visibility = GONE
                tvTabActivity.visibility = GONE
                tvTabEnvelopeWall.visibility = GONE
                tvTabgroupexercise.visibility = GONE
            }
            1 -> {
                tvTabActivity.visibility = VISIBLE
                if (!istrue) {
                    switchTab(1)
                    istrue = true;
                }
            }
            2 -> {
                tvTabEleccard.visibility = VISIBLE
                if (!istrue) {
                    switchTab(0)
                    istrue = true;
                }
            }
            4 -> {
                tvTabEnvelopeWall.visibility = VISIBLE
                if (!istrue) {
                    switchTab(2)
                    istrue = true;
                }
            }
            8 -> {
                tvTabgroupexercise.visibility = VISIBLE
                if (!istrue) {
                    switchTab(3)
                    istrue = true;
                }
            }
            -1 -> tvTabActivity.visibility = GONE
            -2 -> tvTabEleccard.visibility = GONE
            -4 -> tvTabEnvelopeWall.visibility = GONE
            -8 -> tvTabgroupexercise.visibility = GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscriber that onCreateView registered.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The shop-name marquee scrolls only while the fragment is resumed. It restarts here and
        // stops in onPause.
        tvShopName.restartScroll()
    }

    override fun onPause() {
        super.onPause()
        tvShopName.stopScroll()
    }

    /**
     * Cached by initTopShopView for getMyShopName. It stays empty until the first shop detail
     * arrives.
     */
    var shopName: String = ""

    /**
     * Messages are handled on the main thread, so they can touch views and the child fragment
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenbus: MessageValueEvenbus) {
        //切换门店逻辑
        if (evenbus.message == "updateClassShop") {
            // Switching shop sets shopId, reloads the header and refreshes the child list for that
            // shop. firstShopId is left unchanged, so later location updates no longer apply.
            shopId = evenbus.valueInt
            initShopInfoNet(evenbus.valueInt)
            //同步活动列表的门店并刷新
            activitiesFragment.shopId = evenbus.valueInt
            activitiesFragment.updateView()
        } else if (evenbus.message == "updateLocation") {
            //仅当前显示第一家门店时更新位置
            if (shopBean != null && shopBean!!.id == firstShopId) {
                lat = evenbus.value
                lon = evenbus.value2
                initShopListNet()
            }
        } else if (evenbus.message == "handleActivityTab") {
            showOrHideTab(evenbus.valueInt)
        } else if (evenbus.message == "switchTab") {
            // Only the tab highlight moves here. The child list is not scrolled, unlike with
            // switchTab.
            switchTabView(evenbus.valueInt)
        } else if (evenbus.message == "clearClassList") {
            activitiesFragment.clearData()
        }
    }

    /**
     * A shopId of 0 keeps the current shop for the child list and re-runs the shop list request to
     * pick the nearest first shop. A non-zero id is used directly as both shopId and firstShopId,
     * so no list request is made. The Long is narrowed with toInt.
     */
    override fun updateView(lat: String, lon: String, cityCode: String, shopId: Long) {
        this.lat = lat;
        this.lon = lon;
        this.cityCode = cityCode
        if (shopId.toInt() == 0) {
            // 这里更新位置，切换城市等
            activitiesFragment.shopId = this.shopId;
            activitiesFragment.updateView()
            initShopListNet()
        } else {
            this.shopId = shopId.toInt()
            emptyLayout.visibility = View.GONE
            firstShopId = this.shopId
            initShopInfoNet(firstShopId)
            //同步活动列表的门店并刷新
            activitiesFragment.shopId = firstShopId
            activitiesFragment.updateView()
        }
    }

    /**
     * Returns the shop last set by the detail request, a shop switch or updateView; it stays 0
     * until one of them runs.
     */
    fun getMyShopId(): Int {
        return shopId
    }

    fun getMyShopName(): String {
        return shopName
    }


}
