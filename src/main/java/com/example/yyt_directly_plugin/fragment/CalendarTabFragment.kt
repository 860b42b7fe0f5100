/*
 * Shows a shop's class calendar: a header with shop details above a ViewPager of day pages that
 * two indicators follow, one with dates and one with weekdays. The fragment arguments supply
 * coordinates, a class type and a city code. When no shop is loaded, a shop-list request picks the
 * first record's shopId. A detail request then parses its shopInfo into shopBean, and
 * initTopShopView fills the header and requests today's class list. That class-list response
 * replaces dayNum and scheduleTimeDetailList and re-runs intViews to rebuild the tabs. EventBus
 * messages switch shops, apply new locations and refresh or clear the current page; shopId,
 * firstShopId, lat/lon/cityCode and dayNum are shared across all of these paths.
 */
package com.example.yyt_directly_plugin.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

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
import com.example.yyt_directly_plugin.base.BaseTabFragment
import com.example.yyt_directly_plugin.base.TransparencyPageActivityV2
import com.example.yyt_directly_plugin.custom.MyMagicIndicator
import com.example.yyt_directly_plugin.data.ClassListBean
import com.example.yyt_directly_plugin.data.DirectlyShopListBean
import com.example.yyt_directly_plugin.data.ScheduleTimeDetail
import com.example.yyt_directly_plugin.data.ShopInfoBean
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.http.ApiUrl
import com.example.yyt_directly_plugin.util.ClickUtil
import com.example.yyt_directly_plugin.util.DpUtil
import com.example.yyt_directly_plugin.util.ImgLoader
import com.example.yyt_directly_plugin.util.JumpFlutterPage
import com.example.yyt_directly_plugin.util.ProcessResultUtil
import com.example.yyt_directly_plugin.util.TimeFormatUtil
import com.example.yyt_directly_plugin.util.ViewUtil
import com.example.yyt_directly_plugin.view.AlwaysMarqueeTextView
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import java.util.HashMap

import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarTabFragment : BaseTabFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The isRegistered guard keeps a repeated call from registering this subscriber twice;
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * lon, lat, type and cityCode are filled by initArguments during initFindView, before any
     * request or reload click reads them; later they are overwritten by refreshData, updateView or
     * an updateLocation event.
     */
    private lateinit var lon: String
    private lateinit var lat: String
    /**
     * Sent as the "type" parameter of the class-list request and passed to every
     * CalendarListFragment; an updateClassList event only refreshes this fragment when its value
     * equals this type.
     */
    private var type: Int = 0;
    private lateinit var cityCode: String
    private lateinit var tvShopName: AlwaysMarqueeTextView
    private lateinit var tvSwitch: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvYueguo: TextView
    private lateinit var ivGradeType: ImageView
    private lateinit var tvGradeLevel: TextView
    private lateinit var tvState: TextView
    private lateinit var tvShopTime: TextView
    private lateinit var tvSpace: TextView
    private lateinit var tvPhone: TextView
    private lateinit var mIndicatorWeek: MyMagicIndicator
    private lateinit var llTop: ViewGroup
    private lateinit var emptyLayout: LinearLayout
    private lateinit var netErrorLayout: RelativeLayout
    private var loadingImageView: ImageView?=null
    /**
     * Shop id chosen from the first shop-list record or passed to updateView. An updateLocation
     * event only re-fetches while the displayed shop still has this id.
     */
    private var firstShopId: Int = 0
    /**
     * Number of day tabs. It starts at 7 and is replaced by reservedDay from each class-list
     * response; it sizes the titles, the pages and the indicator width.
     */
    private var dayNum = 7
    /**
     * Date strings per page index, rebuilt by initTabTitle. initTabFragment indexes into it, so it
     * must already hold dayNum entries when that runs.
     */
    private val dataList = mutableListOf<String>()
    private var shopName = ""
    /**
     * When true, both shop requests send location parameters even without location permission.
     */
    private var selectAddress:Boolean=false//是否手动选择地址


    override fun initLayoutId(): Int {
        isNoInitView = true
        return R.layout.fragment_calendar_tab
    }

    override fun initFindView(view: View) {
        super.initFindView(view)
        netErrorLayout = view.findViewById(R.id.net_error_layout)
        // The error overlay reflects connectivity only at view creation; every successful response
        // hides it again.
        val connected = NetUtil.isNetEnable(context)
        if (!connected) {
            netErrorLayout.visibility = View.VISIBLE
        } else {
            netErrorLayout.visibility = View.GONE
        }
        // Reload shows the spinner and goes through refreshData, which passes shopId 0 to
        // updateView, so the shop list is fetched again from the stored coordinates.
        view.findViewById<TextView>(R.id.net_error_reload).setOnClickListener {
            loadingImageView?.visibility = View.VISIBLE
            refreshData(lat,lon,cityCode)
        }
        scheduleDate = view.findViewById(R.id.schedule_date)
        scheduleDivider = view.findViewById(R.id.schedule_divider)
        activityPictureIv = view.findViewById(R.id.activity_picture)
        activityTv = view.findViewById(R.id.activity_text)
        emptyLayout = view.findViewById(R.id.empty_layout)
        llTop = view.findViewById(R.id.ll_top_view)
        tvShopName = view.findViewById(R.id.tv_shop_name)
        tvSwitch = view.findViewById(R.id.tv_switch_shop)
        tvYueguo = view.findViewById(R.id.tv_yueguo)
        tvState = view.findViewById(R.id.tv_shop_state)
        tvShopTime = view.findViewById(R.id.tv_shop_time)
        tvSpace = view.findViewById(R.id.tv_shop_space)
        tvAddress = view.findViewById(R.id.tv_address)
        tvPhone = view.findViewById(R.id.tv_shop_phone)
        mIndicatorWeek = view.findViewById(R.id.indicator_week)
        ivGradeType = view.findViewById(R.id.tv_grade_type)
        tvGradeLevel = view.findViewById(R.id.tv_grade_level)

        mIndicator!!.initLineIndicator(6f, 2f, 2f, R.color.color_181928)
        mIndicator!!.initTextIndicator(12f, R.color.color_74757E, R.color.color_181928)

        // Keeps up to seven pages on each side of the current one alive, so the default week of
        // day pages is not recreated while swiping.
        mViewPager!!.offscreenPageLimit = 7
        // Must run before initShopListNet below, which reads lon, lat and cityCode.
        initArguments()
        // shopBean is only set by a detail response. On a fresh instance the shop list is
        // requested here; if the field already holds a shop, nothing is requested.
        if (shopBean == null) {
            initShopListNet()
        }
        // An empty listener makes the empty overlay clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        emptyLayout.setOnClickListener {}

        loadingImageView = view.findViewById(R.id.loading_image)
        loadingImageView?.visibility = View.VISIBLE
        // The spinner GIF starts when Glide delivers it; each request callback hides the view
        // again.
        Glide.with(this).asGif().load(R.mipmap.loading_img).into(object : SimpleTarget<GifDrawable>() {
            override fun onResourceReady(drawable: GifDrawable, transition: Transition<in GifDrawable>?) {
                loadingImageView?.setImageDrawable(drawable)
                drawable.start()
            }
        })
        //预约排课
        scheduleDate?.setOnClickListener {
            if (ClickUtil.canClick()) {
                val params = HashMap<String, Any>()
                params["shopId"] = shopId.toString()
                params["shopName"] = shopName
                // Pages 1 and 2 swap their record types and every other index passes through:
                // currentItem 1 sends 2, 2 sends 1, and 0 or 3 send 0 or 3.
                params["recordType"] = if (mViewPager!!.currentItem == 1) 2 else if (mViewPager!!.currentItem == 2) 1 else mViewPager!!.currentItem
                // Opens the Flutter schedule list in a transparent activity on a cached engine
                // that survives the activity, with request code 108.
                startActivityForResult(FlutterBoostActivity.CachedEngineIntentBuilder(TransparencyPageActivityV2::class.java).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent).destroyEngineWithActivity(false).url(
                        "page/appointment_and_schedule/schedule_list_page.dart"
                ).urlParams(params).build(context), 108)
            }
        }
    }

    override fun intViews() {
        tabIndex = 0
        // tabIndex is set before super.intViews runs. This method runs again after every
        // class-list response, so the titles and widths follow the new dayNum.
        super.intViews()
        initTabWeek()
        initTabWidth(mIndicatorWeek)
        initTabWidth(mIndicator!!)
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The activity picture and text appear only when the selected day has restSign 1
                // and a non-empty appLabelImage. getOrNull covers pages beyond the detail list,
                // and an empty promptText leaves the previous text in place.
                if (scheduleTimeDetailList?.getOrNull(position)?.restSign == 1
                        && !TextUtils.isEmpty(scheduleTimeDetailList?.getOrNull(position)?.appLabelImage)) {
                    activityPictureIv?.visibility = View.VISIBLE
                    activityTv?.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(scheduleTimeDetailList?.get(position)?.promptText))
                        activityTv?.text = scheduleTimeDetailList?.get(position)?.promptText
                    ImgLoader.displayNoDefault(context, scheduleTimeDetailList?.get(position)?.appLabelImage, activityPictureIv)
                } else {
                    activityPictureIv?.visibility = View.GONE
                    activityTv?.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun initTabWidth(mIndicator: MyMagicIndicator) {
        val layoutParams = mIndicator.layoutParams
        // Fewer than seven days get 50dp per tab, so dayNum 4 gives a width of 200dp converted to
        // pixels. Seven or more fill the parent.
        layoutParams.width = if (dayNum < 7) DpUtil.dp2px(requireContext(), 50 * dayNum) else ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun initTabWeek() {
        // A transparent zero-size line leaves text colour as the only selection mark, and
        // ViewPagerHelper.bind forwards pager scrolls and selection to the week indicator.
        mIndicatorWeek.initLineIndicator(0f, 0f, 0f, R.color.transparent)
        mIndicatorWeek.initIndicator(mViewPager!!, initWeekTabTitle(), true)
        mIndicatorWeek.initTextIndicator(11f, R.color.color_74757E, R.color.color_FF2242)
        ViewPagerHelper.bind(mIndicatorWeek, mViewPager)
    }

    /**
     * Fills the header from one shop and then requests that shop's classes for today. It is
     * reached from initShopInfoNet only while the fragment is added, which the requireContext
     * calls depend on.
     */
    fun initTopShopView(shopBean: ShopInfoBean) {
        mIndicatorWeek.visibility = View.VISIBLE
        mIndicator!!.visibility = View.VISIBLE
        llTop.visibility = View.VISIBLE
        tvShopName.setMarqueeText(shopBean.name)
        tvAddress.text = shopBean.address
        shopName = shopBean.name
        // business 1 gets the open label with red time styling; any other value gets the resting
        // label with grey styling.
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
        tvShopTime.text = "${shopBean.businessStartTime}-${shopBean.businessEndTime}"

        tvSpace.text = "距我${shopBean.shopDistance}"
        // Distance stays hidden when it is empty or location permission is missing, even though
        // its text was set above.
        tvSpace.visibility = if (TextUtils.isEmpty(shopBean.shopDistance) || !ProcessResultUtil.hasLocationPermission(activity)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        tvYueguo.visibility = if (shopBean.reserved == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvSwitch.setOnClickListener {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("jumpCheckShopPage"))
        }
        tvPhone.setOnClickListener {
            // Uses the shopId field, which initDataFromNet below sets synchronously to this shop's
            // id before any tap can happen.
            context?.let { it1 -> ViewUtil.call(it1, shopId, 3) }
        }

        // Offset 0 means today; this call also records shopBean.id as shopId.
        initDataFromNet(TimeFormatUtil.getFormatDate(0), shopBean.id)

        tvAddress.setOnClickListener {
            JumpFlutterPage.jumpAmapRoute(shopBean.shopLat, shopBean.shopLon, shopBean.name)
        }
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("initShopName", shopBean.name))

        // A non-zero devLevel shows as "LV." plus the level, so 3 shows "LV.3"; 0 hides it.
        if (shopBean.devLevel != 0) {
            tvGradeLevel.text = "LV.${shopBean.devLevel}"
            tvGradeLevel.visibility = View.VISIBLE
        } else {
            tvGradeLevel.visibility = View.GONE
        }
        // coopType 1 to 3 each pick a badge image; any other value hides the badge.
        when (shopBean.coopType) {
            1 -> {
                ivGradeType.setImageResource(R.mipmap.venue_grade_certify_type1)
                ivGradeType.visibility = View.VISIBLE
            }
            2 -> {
                ivGradeType.setImageResource(R.mipmap.venue_grade_certify_type2)
                ivGradeType.visibility = View.VISIBLE
            }
            3 -> {
                ivGradeType.setImageResource(R.mipmap.venue_grade_certify_type3)
                ivGradeType.visibility = View.VISIBLE
            }
            else -> ivGradeType.visibility = View.GONE
        }
    }

    override fun selectIndex(index: Int) {
        // The index is ignored; only the current page, if there is one, is refreshed.
        if (null != currFragment) {
            currFragment!!.updateView()
        }
    }

    override fun initTabTitle(): MutableList<String> {
        // dataList is cleared and refilled in step with the titles. With dayNum 3, offsets 0, 1
        // and 2 give three dates and three display titles.
        dataList.clear()
        val titleList = mutableListOf<String>()
        repeat(dayNum) {
            dataList.add(TimeFormatUtil.getFormatDate(it))
            titleList.add(TimeFormatUtil.getOldDate(it))
        }
        return titleList
    }

    private fun initWeekTabTitle(): MutableList<String> {
        val titleList = mutableListOf<String>()
        repeat(dayNum) {
            // A day whose detail at the same index has restSign 1 shows "休"; days past the end of
            // the list show their weekday.
            if (scheduleTimeDetailList!!.size > it && scheduleTimeDetailList?.get(it)?.restSign == 1) {
                titleList.add("休")
            } else {
                titleList.add(TimeFormatUtil.getWeekOfDate(it))
            }
        }
        return titleList
    }

    override fun initTabFragment(): MutableList<AppBaseFragment> {
        val fragmentList = mutableListOf<AppBaseFragment>()
        repeat(dayNum) {
            // Existing pages from mViewList are reused by index and re-initialised with the new
            // date, shop and type. Only indexes past its size get new instances, and all of them
            // need shopBean to be loaded.
            if (mViewList != null && it < mViewList!!.size) {
                val fragment = mViewList!![it] as CalendarListFragment
                fragment.initData(dataList[it], shopBean!!.id, type)
                fragmentList.add(fragment)
            } else {
                fragmentList.add(CalendarListFragment.newInstance(dataList[it], shopBean!!.id, type) as AppBaseFragment)
            }
        }
        return fragmentList
    }

    private fun initArguments() {
        // Each key must be present with the type newInstance stores, otherwise the cast throws;
        // arg1 holds lon and arg2 holds lat.
        lon = requireArguments()["arg1"] as String
        lat = requireArguments()["arg2"] as String
        type = requireArguments()["arg3"] as Int
        cityCode = requireArguments()["arg4"] as String
    }

    companion object {
        const val ARG1 = "arg1"
        const val ARG2 = "arg2"
        const val ARG3 = "arg3"
        const val ARG4 = "arg4"
        fun newInstance(lon: String, lat: String, type: Int, cityCode: String): Fragment {
            val fragment = CalendarTabFragment()
            val args = Bundle()
            args.putString(ARG1, lon)
            args.putString(ARG2, lat)
            args.putInt(ARG3, type)
            args.putString(ARG4, cityCode)
            fragment.arguments = args
            return fragment
        }

        // Keeps only the trailing run of digits and dots
        private fun covert(str: String): String {
            // The scan runs from the end and cuts after the first character that is neither a
            // digit nor '.'. For example, "abc12.5" becomes "12.5", "12.5" is returned whole and
            // "12a" becomes an empty string.
            for (i in str.indices.reversed()) {
                if (!Character.isDigit(str[i]) && str[i].toString() != ".") {
                    return str.substring(i + 1)
                }
            }
            return str
        }
    }

    /**
     * Id of the displayed shop. It is set by initDataFromNet and updateClassShop and read by the
     * schedule button, the phone button and getMyShopId.
     */
    private var shopId: Int = 0

    fun refreshData(lat: String,lon: String, cityCode: String) {
        this.lat = lat
        this.lon = lon
        this.cityCode = cityCode
        // Passing 0 makes updateView reload the shop list rather than a specific shop.
        updateView(this.lat, this.lon, this.cityCode, 0L)
    }

    /**
     * On success, dayNum and scheduleTimeDetailList are replaced and intViews rebuilds the tabs. A
     * failure only hides the spinner and keeps the old tabs.
     */
    private fun initDataFromNet(localDate: String, shopId: Int) {
        this.shopId = shopId
        val params = HashMap<String,Any>()
        params["type"] = type
        params["localDate"] = localDate
        params["shopId"] = shopId
        HttpUtil.getDataFromNet(ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/league/class/list/v2", false, "", false, false, params,
                object : Callback<String> {
                    override fun onSuccess(data: String) {
                        netErrorLayout.visibility = View.GONE
                        val baseBean = JSON.parseObject(data, BaseBean::class.java)
                        val classListBean = JSON.parseObject(baseBean.data, ClassListBean::class.java)
                        // reservedDay is unwrapped with !!, so a response without it throws here.
                        // A value of 5, for example, gives five day tabs.
                        dayNum = classListBean.reservedDay!!.toInt()
                        scheduleTimeDetailList = classListBean.scheduleTimeDetailList
                        intViews()
                        loadingImageView?.visibility = View.GONE
                    }

                    override fun onFail() {
                        loadingImageView?.visibility = View.GONE
                    }
                })
    }

    //排课-预约活动图
    var scheduleTimeDetailList: List<ScheduleTimeDetail>? = null
    /**
     * These views may stay null and are accessed with ?. throughout. An isHaveSchedule event
     * toggles scheduleDate and its divider.
     */
    var scheduleDate: LinearLayout? = null
    var activityPictureIv: ImageView? = null
    var activityTv: TextView? = null
    var scheduleDivider: View? = null

    //直接排课-获取店铺列表
    private fun initShopListNet() {
        val params = HashMap<String, Any>()
        // Location and city are sent only with permission or selectAddress; without them the list
        // is requested with paging alone.
        if (ProcessResultUtil.hasLocationPermission(context) || selectAddress) {
            // When the coordinates equal this fixed pair, values stored in the
            // FlutterSharedPreferences file are used instead. covert trims them, and the same pair
            // is the fallback when a key is absent.
            if (lon == "114.525996" && lat == "38.022734") {
                params["lon"] = covert(context?.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                        ?.getString("flutter.lng", "114.525996") ?: "114.525996")
                params["lat"] = covert(context?.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                        ?.getString("flutter.lat", "38.022734") ?: "38.022734")

            } else {
                params["lon"] = lon
                params["lat"] = lat
            }
            params["cityCode"] = cityCode

        }
        Log.e("direct", "android directly params: $params")
        // Requests the first page of five shops; only the first record is used.
        params["current"] = 1
        params["size"] = 5
        Log.e("directy", "directy:shop=---=$params")
        HttpUtil.getDataFromNet("/javaapi/fitness-service/shop/list", false, "",
                false, false, params, object : Callback<String> {
            override fun onSuccess(data: String) {
                loadingImageView?.visibility = View.GONE
                netErrorLayout.visibility = View.GONE
                val baseBean = JSON.parseObject(data, BaseBean::class.java)
                val baseBean1 = JSON.parseObject(baseBean.data, DirectlyShopListBean::class.java)

              Log.e("directy", "directy:shop=++=${baseBean.data}")
                // A non-empty list hides the empty overlay and loads the first shop's details; a
                // null or empty list shows the overlay.
                if (baseBean1.record != null && baseBean1.record!!.isNotEmpty()) {
                    emptyLayout.visibility = View.GONE
                    firstShopId = baseBean1.record!![0].shopId
                    initShopInfoNet(firstShopId)
                } else {
                    emptyLayout.visibility = View.VISIBLE
                }
            }

            override fun onFail() {
                loadingImageView?.visibility = View.GONE
            }
        })
    }

    //直接排课-获取店铺详情
    private var shopBean: ShopInfoBean? = null
    /**
     * Loads one shop's details and hands them to the header. Id 0 returns without a request, so an
     * event or list record with id 0 changes nothing.
     */
    private fun initShopInfoNet(shopId: Int) {
        if (shopId == 0) {
            return
        }

        val params = HashMap<String, Any>()
        if (ProcessResultUtil.hasLocationPermission(context) || selectAddress) {
            params["lon"] = lon
            params["lat"] = lat
            params["cityCode"] = cityCode
        }
        params["shopId"] = shopId
        params["displayPlace"] = 3
        HttpUtil.getDataFromNet(ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/shop/staff/coach/detail" ,true, "",
            false, false, params, object : Callback<String> {
            override fun onSuccess(data: String) {
                netErrorLayout.visibility = View.GONE
                val baseBean = JSON.parseObject(data, BaseBean::class.java)
                    // The shopInfo object is taken from the data object, written back to a string
                    // and parsed again as ShopInfoBean.
                    val shopBean = JSON.parseObject(baseBean.data)
                    val shopInfoBean = shopBean["shopInfo"]
                this@CalendarTabFragment.shopBean = JSON.parseObject("${shopInfoBean}", ShopInfoBean::class.java)
                // shopBean is kept even when the fragment is no longer added, but the header is
                // only touched while it is added.
                if (!isAdded) return
                initTopShopView(this@CalendarTabFragment.shopBean!!)
            }

            override fun onFail() {
                Log.e("directy", "directy:shop=++=${null}")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Delivered on the main thread and dispatched on the message string; unknown messages are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenbus: MessageValueEvenbus) {
        when {
            evenbus.message.equals("updateClassShop") -> {
                shopId = evenbus.valueInt
                initShopInfoNet(evenbus.valueInt)
            }
            evenbus.message.equals("updateClassList") -> {
                // Refreshes the current page only for events whose valueInt matches this
                // fragment's type.
                if (evenbus.valueInt == type) {
                    currFragment!!.updateView()
                }
            }
            //更新定位在列表
            evenbus.message.equals("updateLocation") -> {
                // A shop picked through updateClassShop does not change firstShopId, so new
                // coordinates (value as lat, value2 as lon) only re-fetch the list while the
                // auto-selected shop is shown.
                if(shopBean!=null && shopBean!!.id == firstShopId){
                    lat=evenbus.value
                    lon=evenbus.value2
                    initShopListNet()
                }
            }
            //清空列表界面内容
            evenbus.message.equals("clearClassList") -> {
                currFragment!!.clearData()
            }
            //是否有排课数据
            evenbus.message.equals("isHaveSchedule") -> {
                showOrHideScheduleIcon(evenbus.valueInt)
            }
        }
    }

    private fun showOrHideScheduleIcon(valueInt: Int) {
        // Only 1 shows the schedule entry and its divider; any other value hides both.
        if (valueInt == 1) {
            scheduleDate?.visibility = View.VISIBLE
            scheduleDivider?.visibility = View.VISIBLE
        } else {
            scheduleDate?.visibility = View.GONE
            scheduleDivider?.visibility = View.GONE
        }
    }

    fun getMyShopId(): Int {
        return shopId
    }

    fun getMyShopName(): String {
        return shopName
    }

    /**
     * A non-zero shopId loads that shop directly and becomes firstShopId; 0 fetches the shop list.
     * The current page is refreshed straight away, before either response arrives.
     */
    override fun updateView(lat: String, lon: String, cityCode: String,shopId: Long) {
        this.lat = lat
        this.lon = lon
        this.cityCode = cityCode
        if (shopId.toInt() != 0) {
            emptyLayout.visibility = View.GONE
            firstShopId = shopId.toInt()
            initShopInfoNet(shopId.toInt())
        }else{
            initShopListNet()
        }
        currFragment?.updateView()
    }
    override fun onResume() {
        super.onResume()
        // The marquee only scrolls while the fragment is resumed and stops in onPause.
        tvShopName.restartScroll()
    }
    override fun onPause() {
        super.onPause()
        tvShopName.stopScroll()
    }

    override fun isEqual(): Boolean {
        return true
    }

}
