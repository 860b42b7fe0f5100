/*
 * Hosts a four-tab booking screen (private coaching, two class calendars, activities) next to a
 * map of coach markers, and swaps between list and map modes on the first tab. onActivityCreated
 * wires views and listeners, and each onResume runs requestLocation. That step builds the tabs
 * once, then reloads a cached address from Flutter shared preferences and either prompts for
 * location permission or waits for a location fix. Fixes arrive in mapChangListener, which stores
 * coordinates, builds or refreshes the current tab and fetches coach markers. Flutter pages are
 * opened through FlutterBoost, and their results come back in onActivityResult keyed by request
 * code.
 */
package com.example.yyt_directly_plugin.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.activity.ChooseAddressActivity
import com.example.yyt_directly_plugin.base.AppBaseFragment
import com.example.yyt_directly_plugin.base.BaseBean
import com.example.yyt_directly_plugin.base.BaseTabFragment
import com.example.yyt_directly_plugin.base.CoachBean
import com.example.yyt_directly_plugin.base.CoachListBean
import com.example.yyt_directly_plugin.base.TransparencyPageActivity
import com.example.yyt_directly_plugin.base.TransparencyPageActivityV2
import com.example.yyt_directly_plugin.data.ActivityListBase
import com.example.yyt_directly_plugin.data.DirectlyCoachBean
import com.example.yyt_directly_plugin.data.DirectlyCoarchListBean
import com.example.yyt_directly_plugin.data.SearchCoachBean
import com.example.yyt_directly_plugin.data.ShopCardListBean
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.http.ApiUrl
import com.example.yyt_directly_plugin.interfaces.CommonCallback
import com.example.yyt_directly_plugin.util.ClickUtil
import com.example.yyt_directly_plugin.util.DirectlySupport
import com.example.yyt_directly_plugin.util.JumpFlutterPage
import com.example.yyt_directly_plugin.util.ProcessResultUtil
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.lxj.xpopup.XPopup
import com.example.yyt_ui_plugin.map.CustomMapView
import com.dornezo.yyt_map_plugin.map.OnMapChangeListener
import com.dornezo.yyt_map_plugin.map.OnMarkerClickListener
import com.dornezo.yyt_map_plugin.map.PointItem
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import java.math.BigDecimal
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the shared location (latitude, longitude, cityCode), the coach filters and the
 * dragged-button state in fields that the map callback, the EventBus handler and the activity
 * results all read and write.
 */
class DirectlyTabFragment : BaseTabFragment() {

	/**
	 * Assigned in initFindView, which the base class must run before initView or initTabFragment
	 * touch the map.
	 */
	lateinit var mapContainer: CustomMapView

	private lateinit var llLocationDialog: RelativeLayout
	private lateinit var tvDialogLocation: TextView
	private lateinit var btnHttpLog: Button
	private lateinit var btnToECard: Button

	private lateinit var tvLocation: TextView
	private lateinit var rlBottom: RelativeLayout;
	private lateinit var ivClose: ImageView;
	private lateinit var ivRecord: ImageView;
	private lateinit var ivSao: ImageView;
	private lateinit var ivSearch: ImageView;

	private lateinit var ivLocation: ImageView;
	private lateinit var tvMax: TextView;
	private lateinit var tvMin: TextView;

	private lateinit var topView: ViewGroup

	private lateinit var mAddressTitle: TextView;

	private lateinit var tvMap: TextView;
	private lateinit var tvList: TextView;

	/**
	 * Passed to showMinDialog whenever the bottom location banner may be shown; questionLocation
	 * sets it to true after permission is granted.
	 */
	private var isShowMinDialog = true
	/**
	 * Holds the last filter set returned by the search page (request 102) so jumpSearchPage can
	 * send it back when the page is reopened.
	 */
	private var searchBean = SearchCoachBean()
	var savedInstanceState: Bundle? = null
	/**
	 * A value of zero means "no filter", and getDataMapFromNet then leaves the key out of the
	 * request; the same applies to gender, coachId and shopId.
	 */
	var labelId: Int = 0
	var gender: Int = 0
	var coachId: Int = 0
	var shopId: Long = 0
	/**
	 * Stays empty until it is filled from the cache, the map's changeCityCode callback, the
	 * address picker or requestDefaultAddress.
	 */
	private var cityCode: String = ""
	/**
	 * Set by selectIndex; initShopCardNet reads it when its response arrives to decide whether the
	 * e-card button may appear.
	 */
	private var currentTabIndex = 0
	/**
	 * Lets the scrollStart and scrollStop events each act once per state change instead of on
	 * every repeat.
	 */
	var scrollState = 1 //1 未开始 2已开始
	private var shopName: String? = null;

	/**
	 * Filled by getShopScheduleList and forwarded to the schedule page in jumpSaoPage.
	 */
	private var isHaveSchedule = false
	/**
	 * Makes requestDefaultAddress fire at most once per fragment instance, even though
	 * requestLocation runs on every resume.
	 */
	private var requestedAddress = false

	private fun initView(savedInstance: Bundle?) {
		savedInstanceState = savedInstance

		// Falls back to 1080 px only when there is no context; the edge-snapping math in both
		// touch handlers uses this width.
		screenWidth = context?.resources?.displayMetrics?.widthPixels?.toFloat() ?: 1080f
		floatingImageWidth = context?.resources?.getDimension(R.dimen.dp50)!!
		floatingImageTopY = context?.resources?.getDimension(R.dimen.floating_top)!!
		// The drag limit sits above the bottom inset; for example, a 2000 px tall screen with a
		// 150 px floating_bottom dimension gives 1850.
		floatingImageBottomY =
			context?.resources?.displayMetrics?.heightPixels?.toFloat()
				?.minus(context?.resources?.getDimension(R.dimen.floating_bottom)!!)
				?: (1920f - context?.resources?.displayMetrics?.heightPixels!!)


		processResultUtil = ProcessResultUtil(activity)
		DirectlySupport.intImgUrl()

		// Registers mapChangListener, which receives every location fix and city-code change from
		// the map view.
		mapContainer.initView(savedInstance, 2, mapChangListener, null, null)

		// Locates only when permission is already held; otherwise requestLocation shows the
		// permission banner on resume.
		if (ProcessResultUtil.hasLocationPermission(activity)) {
			mapContainer.startToLocation()
		}
		mapContainer.listenMoving(false)

		// currentIndex is the marker tag, which is the coach's index in coachList. getListData
		// cuts a window of at most limit coaches around it, and getNewIndex turns the tag into a
		// position inside that window.
		mapContainer.setOnMarkerClickListener(object : OnMarkerClickListener {
			override fun onMarkerClick(currentIndex: Int, limit: Int) {
				val s = getListData(coachList, currentIndex, limit)
				jumpCoachDetail(s, getNewIndex(currentIndex, limit, coachList?.size ?: 0))
			}
		})

		tvMap.setOnClickListener {
			switchView(1)
		}

		tvList.setOnClickListener {
			switchView(0)
		}

		// Restores the current mode; switchType starts at 0, which is list mode.
		switchView(switchType)

		mAddressTitle.setOnClickListener {
			toChooseAddressActivity(mAddressTitle.text.toString())
		}

		ivLocation.setOnClickListener {
			// Once this is set, later fixes in onLocationSuccess no longer overwrite latitude and
			// longitude, although markers are still fetched.
			isForthLocation = true
			if (ProcessResultUtil.hasLocationPermission(activity)) {
				mapContainer.startToLocation()
			}
		}

		tvMax.setOnClickListener {
			mapContainer.setMapMax()
		}

		tvMin.setOnClickListener {
			mapContainer.setMapMin()
		}
		ivSearch.setOnClickListener {
			jumpSearchPage()
		}
		ivRecord.setOnClickListener {
			// ivRecord and ivSao are visible only on tabs 1 to 3 (see selectIndex), which is where
			// currentShopId expects a calendar or activities fragment.
			jumpRecordDetail(currentShopId().toString())
		}

		ivSao.setOnClickListener {
			jumpSaoPage(currentShopId().toString(), getShopNameStr())
		}
		// Both banners are hidden before asking for permission, so the prompt is not stacked on
		// top of them.
		ivClose.setOnClickListener {
			rlBottom.visibility = View.GONE
		}
		tvLocation.setOnClickListener {
			rlBottom.visibility = View.GONE
			questionLocation()
		}

		tvDialogLocation.setOnClickListener {
			llLocationDialog.visibility = View.GONE
			questionLocation()
		}
		// Handles dragging of the e-card button. DOWN records the start and last finger positions,
		// MOVE shifts the view by the change since the last event, and UP either treats the
		// gesture as a tap or snaps the button to an edge.
		btnToECard.setOnTouchListener { v, event ->
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					mLastCX = event.rawX.toInt()
					mStartCX = mLastCX
					mLastCY = event.rawY.toInt()
					mStartCY = mLastCY
				}

				MotionEvent.ACTION_MOVE -> {
					// For example, if the last rawX was 300 and the new one is 312, the button
					// moves 12 px to the right.
					val tempCX = event.rawX.toInt() - mLastCX
					val tempCY = event.rawY.toInt() - mLastCY

					v.y = v.y + tempCY
					v.x = v.x + tempCX

					mLastCY = event.rawY.toInt()
					mLastCX = event.rawX.toInt()
				}

				MotionEvent.ACTION_UP -> {
					val difCX = event.rawX.toInt() - mStartCX
					val difCY = event.rawY.toInt() - mStartCY
					// Counts as a tap when the finger moved under 10 px on both axes.
					if (abs(difCX) < 10 && abs(difCY) < 10) {
						// shopName is set only by the "initShopName" event; before that event
						// arrives the current tab's shop name is used.
						JumpFlutterPage.jumpEcardPage(shopName ?: getShopNameStr(), currentShopId())
					} else {
						var pointX = event.rawX
						var pointY = event.rawY
						io.flutter.Log.d(
							"ACTION_UP pointX",
							": $pointX, pointY: $pointY, screenWidth: $screenWidth, floatingImageWidth: $floatingImageWidth"
						)
						// 判断当前X坐标是否超过屏幕宽度的一半
						val newX = if (pointX < screenWidth / 2) {
							// 如果未超过一半，贴近屏幕左侧
							20f
						} else {
							// 否则贴近屏幕右侧
							screenWidth - floatingImageWidth - 20
						}
						// 将Y坐标限制在顶部和底部之间
						if (pointY < floatingImageTopY) {
							pointY = floatingImageTopY
						}
						if (pointY > floatingImageBottomY) {
							pointY = floatingImageBottomY
						}
						v.x = newX
						v.y = pointY
					}
				}
			}
			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return@setOnTouchListener false
		}

		initHttpLog();
	}


	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// EventBus throws if an already registered subscriber registers again, and this method can
		// run more than once over the fragment's life.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
		initView(savedInstanceState)
	}

	/**
	 * isNoInitView = true makes the base class skip its own tab setup; intViews is called here
	 * once a location is known.
	 */
	override fun initLayoutId(): Int {
		isNoInitView = true
		return R.layout.fragment_tab_main
	}

	/**
	 * The order must match initTabFragment, because the pager index is used as the tab index
	 * throughout this class.
	 */
	override fun initTabTitle(): List<String> {
		val list = ArrayList<String>()
		list.add("私教")
		list.add("精品小班课")
		list.add("团课")
		list.add("活动")
		return list
	}

	/**
	 * Reads coordinates from the map view, not from the cached fields, and passes longitude before
	 * latitude. Tab 1 gets type 2 and tab 2 gets type 1, and jumpSaoPage, postJsapiNet and
	 * onActivityResult repeat the same swap.
	 */
	override fun initTabFragment(): List<AppBaseFragment> {
		val latitude = mapContainer.getLatitude()
		val longitude = mapContainer.getLongitude()
		val cityCode = mapContainer.getCityCode() ?: ""
		val s = latitude.toString();
		val s1 = longitude.toString();
		Log.e("", "lon==" + s1 + "===lat==" + s)
		var list = ArrayList<AppBaseFragment>()
		list.add(CoachListFragment.newInstance(s1, s, 0, cityCode) as AppBaseFragment)
		list.add(CalendarTabFragment.newInstance(s1, s, 2, cityCode) as AppBaseFragment)
		list.add(CalendarTabFragment.newInstance(s1, s, 1, cityCode) as AppBaseFragment)
		list.add(ActivitiesTabFragment.newInstance(s1, s, 1, cityCode) as AppBaseFragment)
		return list
	}

	override fun initFindView(view: View) {
		super.initFindView(view)
		llLocationDialog = view.findViewById<RelativeLayout>(R.id.ll_location_dialog)
		tvDialogLocation = view.findViewById<TextView>(R.id.tv_start_location)

		btnHttpLog = view.findViewById<Button>(R.id.btn_http_log)
		btnToECard = view.findViewById<Button>(R.id.btn_to_ecard)

		tvLocation = view.findViewById<TextView>(R.id.tv_bottom_location);
		rlBottom = view.findViewById<RelativeLayout>(R.id.ll_bottom_location);
		ivClose = view.findViewById<ImageView>(R.id.iv_close);
		ivRecord = view.findViewById<ImageView>(R.id.iv_record);
		ivSao = view.findViewById<ImageView>(R.id.iv_sao);
		ivSearch = view.findViewById<ImageView>(R.id.iv_search);
		ivLocation = view.findViewById<ImageView>(R.id.iv_location);
		tvMax = view.findViewById<TextView>(R.id.tv_max);
		tvMin = view.findViewById<TextView>(R.id.tv_min);

		topView = view.findViewById(R.id.ll_top_renzheng);
		mAddressTitle = view.findViewById(R.id.address_title)
		tvMap = view.findViewById(R.id.tv_map)
		tvList = view.findViewById(R.id.tv_list)
		mapContainer = view.findViewById(R.id.map_container)

		// A limit of 3 keeps all four tab pages alive (the current one plus three others), so
		// switching tabs does not recreate their fragments.
		mViewPager?.setOffscreenPageLimit(3)
	}

	private var processResultUtil: ProcessResultUtil? = null

	/**
	 * Results for 100, 101 and 102 are handled in onActivityResult; 103 and 104 are launched but
	 * have no branch there.
	 */
	private val requestCode100 = 100
	private val requestCode101 = 101
	private val requestCode102 = 102
	private val requestCode103 = 103
	private val requestCode104 = 104
	
	/**
	 * Runs on every resume. The tabs are built only while mViewList is still null, and the cached
	 * address is reloaded each time so that a location picked in Flutter shows up.
	 */
	private fun requestLocation() {
		if (mViewList == null) {
			intViews()
			postJsapiNet()
		}
		loadNoPermissionData()
		if (!ProcessResultUtil.hasLocationPermission(activity)) {
			showLocationDialog()
			// A latitude of 0.0 means neither the cache nor an earlier fix gave a position, so the
			// server's member location is requested instead.
			if (latitude == 0.0) {
				requestDefaultAddress()
			} else {
				mapContainer.toLocation(latitude, longitude, false)
			}
		} else {
			rlBottom.visibility = View.GONE;
			llLocationDialog.visibility = View.GONE
			//定位处理
			loadPermissionData()
		}
	}

	private fun loadNoPermissionData() {
		// getAddressCacheInfo returns a Double when isDouble is true, and it returns 0.0 when
		// nothing is cached, so a non-zero lat means a saved address exists.
		val lat = getAddressCacheInfo("lat", "0.0", true) as Double
		if (!TextUtils.isEmpty(lat.toString()) && lat != 0.0) {
			mAddressTitle.text = getAddressCacheInfo("subCityName", "", false) as String
			latitude = lat
			longitude = getAddressCacheInfo("lon", "0.0", true) as Double
			cityCode = getAddressCacheInfo("cityCode", "130100", false) as String
		}else{
			mAddressTitle.text="示例大厦"
		}
	}

	/**
	 * Requests every coach for the point in one call (page 1, size 3000) together with any filters
	 * that are set. A successful response replaces coachList and redraws the markers, while a
	 * failure leaves the old markers in place.
	 */
	private fun getDataMapFromNet(latitude: Double, longitude: Double) {
		val dataMap = HashMap<String, Any>()
		dataMap["lon"] = longitude
		dataMap["lat"] = latitude
		dataMap["type"] = 0
		dataMap["current"] = 1
		dataMap["size"] = 3000
		dataMap["cityCode"] = cityCode
		if (attrId.isNotEmpty()) {
			dataMap["attrId"] = attrId
		}
		if (labelId != 0) {
			val labelIds = ArrayList<Int>()
			// The server receives labelId as a list, even though only one label is ever chosen
			// here.
			labelIds.add(labelId)
			dataMap["labelId"] = labelIds
		}
		if (coachId != 0) {
			dataMap["coachId"] = coachId
		}
		if (gender != 0) {
			dataMap["gender"] = gender
		}
		if (shopId != 0L) {
			dataMap["shopId"] = shopId
		}
		if (!TextUtils.isEmpty(startTime)) {
			dataMap["trainingStartTime"] = startTime
		}
		Log.e("directy", "directy:dataMap+++$dataMap")
		HttpUtil.getDataFromNet(
			ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/direct/private/coach/app/map/V2",
			false,
			"",
			false,
			false,
			dataMap,
			object : Callback<String> {
				override fun onSuccess(info: String) {
					Log.e("directy", "directy:dataMap==$info")
					// The envelope's data field is itself a JSON string, so it is parsed a second
					// time to get the coach records.
					val baseBean: BaseBean = JSON.parseObject(info, BaseBean::class.java)
					val listBean: DirectlyCoarchListBean =
						JSON.parseObject(baseBean.data, DirectlyCoarchListBean::class.java)
					coachList?.clear()
					listBean.record?.let {
						coachList?.addAll(it)
					}
					initCoachListMark(coachList!!)
				}

				override fun onFail() {
				}
			})
	}

	/**
	 * Marker tags are list indexes, which getListData and getNewIndex rely on. Coaches without
	 * coordinates are skipped and get no marker.
	 */
	fun initCoachListMark(coachList: MutableList<DirectlyCoachBean>) {
		Log.d("initListMark", "initListMark with baidu")
		// Old markers are cleared first, so repeated fetches do not stack markers from earlier
		// results.
		mapContainer.clearMarkers()
		// Stores the same list the markers were built from, so tapping a marker indexes into
		// matching data.
		this.coachList = coachList
		for (bean in coachList) {
			if (bean.latitude == null || bean.longitude == null) {
				continue
			}
			val index = coachList.indexOf(bean)
			mapContainer.addMarkerView(
				bean.latitude!!.toDouble(),
				bean.longitude!!.toDouble(),
				bean.coachPic,
				index
			)
		}
	}

	/**
	 * With permission and a saved address, the next location fix is flagged for the distance
	 * check in loadCacheAddressData.
	 */
	private fun loadPermissionData() {
		val lat = getAddressCacheInfo("lat", "0.0", true) as Double
		if (!TextUtils.isEmpty(lat.toString()) && lat != 0.0) {
			mAddressTitle.text = getAddressCacheInfo("subCityName", "", false) as String
			startLocationForDistance = true
		}
	}

	private fun showLocationDialog() {
		showMinDialog(isShowMinDialog);
	}

	private fun showMinDialog(is_show: Boolean) {
		if (is_show) {
			rlBottom.visibility = View.VISIBLE;
		} else {
			rlBottom.visibility = View.GONE;
		}
	}

	/**
	 * 问询定位
	 */
	private fun questionLocation() {
		if (processResultUtil == null) {
			processResultUtil = ProcessResultUtil(activity)
		}
		var permissions: Array<String?>? = arrayOf(
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
		)
		processResultUtil?.requestPermissions(permissions, object : CommonCallback<Boolean?>() {
			override fun callback(isResult: Boolean?) {
				if (isResult == true) {
					isShowMinDialog = true
					EventBus.getDefault()
						.post(
							MessageValueEvenbus.getInstance(
								"locationSucc",
								isResult.toString()
							)
						)
				} else {
					Toast.makeText(activity, activity?.packageName, Toast.LENGTH_LONG).show()
					val intent = Intent()
					intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
					val uri = Uri.fromParts("package", activity?.packageName, null)
					intent.setData(uri)
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					startActivity(intent)
				}
			}
		})
	}

	private fun initHttpLog() {
		// A value of 1 from urlEnv hides the log button; any other value shows it.
		HttpUtil.urlEnv(object : Callback<Int> {
			override fun onSuccess(data: Int) {
				if (data == 1) {
					btnHttpLog.setVisibility(View.GONE)
				} else {
					btnHttpLog.setVisibility(View.VISIBLE)
				}
			}

			override fun onFail() {
			}
		})

		// Uses the same drag logic as the e-card button, but with its own mStart/mLast fields, so
		// the two buttons never share touch state.
		btnHttpLog.setOnTouchListener { v, event ->
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					mLastX = event.rawX.toInt()
					mStartX = mLastX
					mLastY = event.rawY.toInt()
					mStartY = mLastY
				}

				MotionEvent.ACTION_MOVE -> {
					val tempX = event.rawX.toInt() - mLastX
					val tempY = event.rawY.toInt() - mLastY

					v.y = v.y + tempY
					v.x = v.x + tempX

					mLastY = event.rawY.toInt()
					mLastX = event.rawX.toInt()
				}

				MotionEvent.ACTION_UP -> {
					val differX = event.rawX.toInt() - mStartX
					val differY = event.rawY.toInt() - mStartY
					// Uses the same tap rule as the e-card button, with movement under 10 px on
					// both axes.
					if (abs(differX) < 10 && abs(differY) < 10) {
						JumpFlutterPage.jumpHttpLogPage()
					}
				}
			}
			return@setOnTouchListener false
		}
	}


	/**
	 * Fields without C track the HTTP-log button, and fields with C track the e-card button.
	 */
	private var mStartX = 0
	private var mStartCX = 0
	private var mStartY = 0
	private var mStartCY = 0
	private var mLastX = 0
	private var mLastY = 0
	private var mLastCX = 0
	private var mLastCY = 0


	/**
	 * A value of 0.0 means "unknown"; both values feed the coach request, the address picker and
	 * the shop-list URL.
	 */
	private var latitude = 0.0
	private var longitude = 0.0
	var coachList: MutableList<DirectlyCoachBean>? = ArrayList()

	/**
	 * 0 means list mode and any other value means map mode, as set by switchView.
	 */
	private var switchType: Int = 0

	private var screenWidth = 0f
	private var floatingImageWidth = 0f

	// 定义浮动图片的顶壁和底壁的Y坐标
	private var floatingImageTopY: Float = 0f
	private var floatingImageBottomY: Float = 0f

	private val mapChangListener = object : OnMapChangeListener {
		override fun onLocationSuccess(date: Double, date2: Double, isLocation: Boolean) {
			Log.d(
				"DirectlyTabFragment",
				"onLocationSuccess latitude: $date, longitude: $date2, isLocation: $isLocation, startLocationForDistance: $startLocationForDistance"
			)
			// A fix that arrives while the distance check is pending consumes the flag once and
			// compares itself with the cached address. Any other fix stores the point (unless the
			// locate button was pressed), builds the tabs on first use or refreshes the current
			// tab.
			if (isLocation && startLocationForDistance) {
				startLocationForDistance = false
				loadCacheAddressData(date, date2)
			} else {
				if (!isForthLocation) {
					latitude = date
					longitude = date2
				}
				//tab还未切换
				if (mViewList == null) {
					// Applies the first tab's toolbar state before the tabs are built for the
					// first time.
					selectIndex(0)
					intViews()
					postJsapiNet()
				} else {
					if (currFragment != null) {
						updateView()
					}
				}
			}

			// This runs in both branches, so every fix reloads the coach markers around the
			// reported point.
			getDataMapFromNet(date, date2)
		}

		override fun onPoiSearched(items: List<PointItem?>?, keyWord: String) {
		}

		override fun onMapChangeFinish(latitude: Double, longitude: Double) {
		}

		override fun changeCityCode(cityCode: String) {
			this@DirectlyTabFragment.cityCode = cityCode
		}
	}
	/**
	 * Set by loadPermissionData when a cached address exists; onLocationSuccess clears it on the
	 * next real fix.
	 */
	private var startLocationForDistance = false
	var isForthLocation = false

	/**
	 * If the cached address lies more than 20000 from the fix, as measured by
	 * calculateLineDistance, a dialog that cannot be dismissed offers to keep the cached address
	 * or choose another. For example, a fix 30000 away triggers the dialog. Both buttons first
	 * move the map to the cached point, and the confirm button then opens the address picker.
	 */
	private fun loadCacheAddressData(latitude: Double, longitude: Double) {
		val lat = getAddressCacheInfo("lat", "0.0", true) as Double
		if (!TextUtils.isEmpty(lat.toString()) && lat != 0.0) {
			val lon = getAddressCacheInfo("lon", "0.0", true) as Double
			val addressTitle = getAddressCacheInfo("subCityName", "", false) as String
			val cityCode = getAddressCacheInfo("cityCode", "130100", false) as String
			var distance: Float = mapContainer.calculateLineDistance(lat, lon, latitude, longitude)
			Log.d("DirectlyTabFragment", "distance: $distance")
			mAddressTitle.text = addressTitle
			if (distance > 20000.00) {
				XPopup.Builder(context)
					.dismissOnBackPressed(false)
					.dismissOnTouchOutside(false)
					.asConfirm(
						"",
						"您距离\"$addressTitle\"很远哦，是否重新选择服务地址？",
						"就看这里",
						"重选地址",
						{
							loadCacheData(lat, lon, cityCode)
							toChooseAddressActivity(addressTitle)
						},
						{
							loadCacheData(lat, lon, cityCode)
						},
						false
					)
					.show()
			} else {
				loadCacheData(lat, lon, cityCode)
			}
		}
	}

	/**
	 * Moves the map, then overwrites the shared location fields so that later requests use the
	 * cached address instead of the fix.
	 */
	private fun loadCacheData(latitude: Double, longitude: Double, cityCode: String) {
		Log.d("DirectlyTabFragment", "loadCacheData: latitude: $latitude, longitude: $longitude")
		mapContainer.toLocation(latitude, longitude, false)
		this.latitude = latitude
		this.longitude = longitude
		this.cityCode = cityCode
	}

	/**
	 * Registered as a property initializer, because the activity-result API requires registration
	 * before the fragment is created.
	 */
	private val chooseAddressRegister =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			if (result.resultCode != RESULT_OK) {
				return@registerForActivityResult
			}
			val bundle = result.data?.extras?: return@registerForActivityResult;
			val latitude = bundle.getDouble("lat")
			val longitude = bundle.getDouble("lon")
			val address = bundle.getString("title")
			val cityCode = bundle.getString("cityCode")
			// shopId is taken from the result even when the early return below then skips the
			// location update.
			shopId = bundle.getLong("shopId")
			// Without a city code the result is ignored, and the map and title stay where they
			// were.
			cityCode ?: return@registerForActivityResult


			this.latitude = latitude
			this.longitude = longitude
			this.cityCode = cityCode
			mAddressTitle.text = address
			mapContainer.toLocation(latitude, longitude, false)
		}

	/**
	 * Coordinates are passed as strings, and the current title is passed as cityName so the picker
	 * can show it.
	 */
	private fun toChooseAddressActivity(title: String) {
		val bundle = Bundle()
		bundle.putString("lon", longitude.toString())
		bundle.putString("lat", latitude.toString())
		bundle.putString("cityCode", cityCode)
		bundle.putString("cityName", title)
		val intent = Intent(activity, ChooseAddressActivity::class.java)
		intent.putExtras(bundle)
		chooseAddressRegister.launch(intent)
	}

	/**
	 * List mode shows the pager and hides the map and its controls; map mode does the reverse. The
	 * two selected flags style the toggle.
	 */
	private fun switchView(type: Int) {
		switchType = type;
		if (type == 0) {
			tvList.isSelected = true
			tvMap.isSelected = false
			topView.visibility = View.GONE
			ivLocation.visibility = View.GONE
			tvMax.visibility = View.GONE
			tvMin.visibility = View.GONE
			mViewPager?.visibility = View.VISIBLE
			mapContainer.visibility = View.GONE
		} else {
			tvList.isSelected = false
			tvMap.isSelected = true
			mViewPager?.visibility = View.GONE
			mapContainer.visibility = View.VISIBLE
			ivLocation.visibility = View.VISIBLE
			tvMax.visibility = View.VISIBLE
			tvMin.visibility = View.VISIBLE
			topView.visibility = View.VISIBLE
		}
	}

	override fun onResume() {
		super.onResume()
		// requestLocation runs before the map resumes, so the cached address and the banners are
		// settled first.
		requestLocation()
		mapContainer.onResume()
	}

	override fun onPause() {
		super.onPause()
		mapContainer.onPauseView()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Unregisters from EventBus, pairing with the guarded registration in onActivityCreated.
		EventBus.getDefault().unregister(this)
		mapContainer.onDestroy()
	}

	/**
	 * Tab 0 restores the list/map toggle and the permission banner and hides the e-card button.
	 * Other tabs hide the map controls and force the pager to show. Tab 3 hides the e-card button,
	 * and tabs 1 and 2 ask the server whether to show it.
	 */
	override fun selectIndex(index: Int) {
		currentTabIndex = index
		if (index == 0) {
			tvList.visibility = View.VISIBLE
			tvMap.visibility = View.VISIBLE
			ivSearch.visibility = View.VISIBLE
			ivRecord.visibility = View.GONE
			switchView(switchType)
			isShowBigDialog()
			btnToECard.visibility = View.GONE
		} else {
			topView.visibility = View.GONE
			ivSearch.visibility = View.GONE
			ivLocation.visibility = View.GONE
			tvMax.visibility = View.GONE
			tvMin.visibility = View.GONE
			tvList.visibility = View.GONE
			tvMap.visibility = View.GONE
			ivRecord.visibility = View.VISIBLE
			mViewPager?.visibility = View.VISIBLE
			showMinDialog(false)
			if (index == 3) {
				btnToECard.visibility = View.GONE
			}else{
				initShopCardNet(currentShopId().toString());
			}
		}

		if (index == 1 || index == 2) {
			ivSao.visibility = View.VISIBLE
		} else {
			ivSao.visibility = View.GONE
		}

		// Moves the indicator, then pushes the current location into the newly selected tab.
		mIndicator?.selectIndex(index);

		updateView()
	}

	/**
	 * Checks only coarse location, so a user who granted just that permission does not see the
	 * banner.
	 */
	fun isShowBigDialog() {
		val hasPermission =
			ProcessResultUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
		if (!hasPermission) {
			showMinDialog(isShowMinDialog);
		} else {
			showMinDialog(false);
		}
	}


	/**
	 * Delivered on the main thread, so each branch can touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(evenBus: MessageValueEvenbus) {
		if (evenBus.message.equals("updateClassShop")) {
			shopId = evenBus.valueInt.toLong();
		} else if (evenBus.message.equals("jumpGroupDetail")) {
			jumpGroupDetail(evenBus.value, evenBus.value2);
		} else if (evenBus.message.equals("jumpCheckShopPage")) {
			Log.e("", "event==check");
			jumpCheckShopPage();
		} else if (evenBus.message.equals("locationSucc")) {
			if (ProcessResultUtil.hasLocationPermission(activity)) {
				mapContainer.startToLocation()
			}
		} else if (evenBus.message.equals("initShopName")) {
			shopName = evenBus.value
			if (currFragment is CalendarTabFragment || currFragment is ActivitiesTabFragment) {
				initShopCardNet(currentShopId().toString())
			}
		} else if (evenBus.message.equals("switchToActivity")) {
			// For 3 seconds, postJsapiNet will not override this programmatic tab switch with its
			// own choice.
			isActivity = true;
			mViewPager?.setCurrentItem(evenBus.valueInt, true)
			mViewPager?.postDelayed({
				isActivity = false;
			}, 3000);
		} else if (evenBus.message.equals("scrollStart")) {
			//开始滚动
			if (scrollState == 2) {
				return
			}
			btnToECard.setAlpha(0.25f)
			// Slides the button half off the nearest edge and fades it. For example, with a 1080
			// px screen and a 150 px image, x = 900 moves it to 1080 - 75 = 1005.
			if (btnToECard.x < screenWidth / 2) {
				btnToECard.x = -floatingImageWidth / 2
			} else {
				btnToECard.x = screenWidth - floatingImageWidth / 2
			}
			scrollState = 2
		} else if (evenBus.message.equals("scrollStop")) {
			//结束滚动
			if (scrollState == 1) {
				return
			}
			// The restore waits one second and runs only if no scrollStart has set the state back
			// to 2 in the meantime; it then snaps the button 20 px inside the nearest edge.
			btnToECard.postDelayed(Runnable {
				if (scrollState == 1) {
					btnToECard.alpha = 1f
					if (btnToECard.x < screenWidth / 2) {
						btnToECard.x = 20f
					} else {
						btnToECard.x = screenWidth - floatingImageWidth - 20
					}
				}
			}, 1000)
			scrollState = 1
		}
	}

	private var isActivity = false
	/**
	 * Returns early when ClickUtil.canClick() is false. Otherwise it opens the Flutter shop list
	 * with the current shop and location in the URL, and request 101 handles the chosen shop.
	 */
	private fun jumpCheckShopPage() {
		Log.e("jumpCheckShopPage", "jumpCheckShopPage==")
		if (!ClickUtil.canClick()) {
			return
		}
		val params = HashMap<String, Any>()
		val activityIntent = FlutterBoostActivity.CachedEngineIntentBuilder(
			FlutterBoostActivity::class.java
		)
			.destroyEngineWithActivity(false)
			.url("lib/page/shop_list_page/shop_list_page_v1.dart?ischeck=1&shopId=" + currentShopId() + "&lat=" + latitude + "&lon=" + longitude + "&cityCode=" + cityCode)
			.urlParams(params)
			.build(context)
		startActivityForResult(activityIntent, requestCode101)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (data == null) {
			return
		}
		// Flutter pages return their result as a map under "ActivityResult".
		val resultData = data.getSerializableExtra("ActivityResult")
		Log.e("resultData", "resultData=" + resultData + "code=" + requestCode)
		if (requestCode == requestCode100) {
			// A tabIndex of 1 posts 2 and any other value posts 1, which is the same swap as the
			// type values given to the calendar tabs in initTabFragment. This runs before the
			// empty-map check, so an empty result still refreshes the list.
			val i: Int = if (tabIndex == 1) 2 else 1
			EventBus.getDefault().post(
				MessageValueEvenbus.getInstance("updateClassList", i)
			)
		}
		val hashMap = resultData as HashMap<String, Any>
		if (hashMap.isEmpty()) {
			return
		}
		if (requestCode == requestCode101) {
			val id = hashMap["id"] as Int
			// An id of 0 means no shop was chosen. Otherwise other listeners clear their lists and
			// switch shop, and the e-card check reruns for the new shop.
			if (id != 0) {
				EventBus.getDefault()
					.post(MessageValueEvenbus.getInstance("clearClassList"))
				EventBus.getDefault()
					.post(MessageValueEvenbus.getInstance("updateClassShop", id))
				initShopCardNet(id.toString())
			}
		} else if (requestCode == requestCode102) {
			Log.e("resultData", "directly==" + hashMap)
			// The search page returns the whole filter set, and each field is cast to the type
			// that jumpSearchPage sent.
			searchBean.attrId = hashMap["attrId"] as List<Int>;
			searchBean.labelId = hashMap["labelId"] as Int;
			searchBean.coachId = hashMap["coachId"] as Int;
			searchBean.gender = hashMap["gender"] as Int;
			searchBean.shopId = hashMap["shopId"] as Int;
			searchBean.shopName = hashMap["shopName"] as String;
			searchBean.coachName = hashMap["coachName"] as String
			searchBean.startTime = hashMap["trainingStartTime"] as String;
			searchBean.searchCoachStr = hashMap["searchCoachStr"] as String;
			searchBean.searchShopstr = hashMap["searchShopstr"] as String;
			updateCoachView(
				searchBean.attrId,
				searchBean.labelId,
				searchBean.coachId,
				searchBean.shopName,
				searchBean.coachName,
				searchBean.gender,
				searchBean.shopId,
				searchBean.startTime
			);
		}
	}

	var attrId: List<Int> = ArrayList();
	var startTime: String = "";

	/**
	 * Tints the search icon neutral when no filter is set and highlighted otherwise. It hands the
	 * filters to the coach list, which the search page opened from tab 0 expects to be current,
	 * then stores them and reloads the markers with them.
	 */
	private fun updateCoachView(
		attrId: List<Int>,
		labelId: Int = 0,
		coachId: Int = 0,
		shopName: String = "",
		coachName: String = "",
		gender: Int = 0,
		shopId: Int = 0,
		startTime: String,
	) {
		if (attrId.isEmpty() && labelId == 0 && coachId == 0 && gender == 0 && shopId == 0 && TextUtils.isEmpty(
				startTime
			)
		) {
			ivSearch.setColorFilter(
				ContextCompat.getColor(
					requireContext(),
					R.color.color_181928
				)
			)
		} else {
			ivSearch.setColorFilter(
				ContextCompat.getColor(
					requireContext(),
					R.color.color_FF2242
				)
			)
		}
		(currFragment as CoachListFragment).initData(
			attrId,
			labelId,
			coachId,
			shopName,
			coachName,
			gender,
			shopId,
			startTime
		)
		this.attrId = attrId;
		this.labelId = labelId;
		this.coachId = coachId;
		this.gender = gender;
		this.shopId = shopId.toLong()
		this.startTime = startTime
		getDataMapFromNet(latitude, longitude)
	}

	private fun jumpGroupDetail(mId: String, shopId: String) {
		Log.e("", "mId" + mId + "==" + shopId)
		if (!ClickUtil.canClick()) {
			return
		}
		// Pager item 1 is the small-class tab, which is reported to the Flutter page as isSmall.
		val isSmall = mViewPager?.currentItem == 1;
		val params = HashMap<String, Any>()
		params["isSmall"] = isSmall
		params["shopName"] = shopName ?: getShopNameStr()
		if (ActivityListBase.isJumpData) {
			params["brType"] = "0"
		}
		val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
			FlutterBoostActivity::class.java
		)
			.destroyEngineWithActivity(false)
			.url("fitnessClass/info?id=$mId&shopId=$shopId")
			.urlParams(params)
			.build(context)
		// Request 100 makes onActivityResult post "updateClassList" when the detail page closes.
		startActivityForResult(intent, requestCode100)
	}


	private fun jumpSearchPage() {
		if (!ClickUtil.canClick()) {
			return
		}
		val params = HashMap<String, Any?>()
		params["attrId"] = searchBean.attrId
		// The page expects the label filter under the key "appealid".
		params["appealid"] = searchBean.labelId
		params["coachId"] = searchBean.coachId
		params["gender"] = searchBean.gender
		params["shopId"] = searchBean.shopId
		params["shopName"] = searchBean.shopName
		params["coachName"] = searchBean.coachName
		params["trainingStartTime"] = searchBean.startTime
		params["searchCoachStr"] = searchBean.searchCoachStr
		params["searchShopstr"] = searchBean.searchShopstr
		Log.e("", "params==" + params)
		val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
			FlutterBoostActivity::class.java
		)
			.destroyEngineWithActivity(false)
			.url("lib/view/appointment_directly_search_page.dart")
			.urlParams(params)
			.build(context)
		startActivityForResult(intent, requestCode102)
	}

	private fun jumpSaoPage(shopId: String, shopName: String) {
		if (!ClickUtil.canClick()) {
			return
		}
		val params = HashMap<String, Any>()
		params["shopId"] = shopId
		params["shopName"] = shopName
		params["isHaveSchedule"] = isHaveSchedule
		// Swaps items 1 and 2 into record types 2 and 1, matching the tab types in
		// initTabFragment; other items pass through unchanged.
		val type: Int = when (mViewPager!!.currentItem) {
			0 -> mViewPager!!.currentItem
			1 -> 2
			2 -> 1
			else -> mViewPager!!.currentItem
		}
		params["recordType"] = type
		val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
            TransparencyPageActivityV2::class.java
		)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
			.destroyEngineWithActivity(false)
			.url("lib/page/appointment_and_schedule_page.dart")
			.urlParams(params)
			.build(context)
		startActivityForResult(intent, requestCode104)
	}

	/**
	 * Opens the Flutter QR scan page with an empty parameter map.
	 */
	private fun jumpRecordDetail(shopId: String) {
		if (!ClickUtil.canClick()) {
			return
		}
		val params = HashMap<String, Any>()
		val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
			FlutterBoostActivity::class.java
		)
			.destroyEngineWithActivity(false)
			.url("lib/page/qr_scanner_page/qr_scan_page.dart")
			.urlParams(params)
			.build(context)
		startActivityForResult(intent, requestCode103)
	}

	/**
	 * Any current tab that is not a CalendarTabFragment is cast to ActivitiesTabFragment, so
	 * callers must be on tab 1, 2 or 3. getShopNameStr has the same requirement.
	 */
	private fun currentShopId(): Int {
		return if (currFragment is CalendarTabFragment) {
			(currFragment as CalendarTabFragment).getMyShopId()
		} else {
			(currFragment as ActivitiesTabFragment).getMyShopId()
		}
	}

	private fun getShopNameStr(): String {
		return if (currFragment is CalendarTabFragment) {
			(currFragment as CalendarTabFragment).getMyShopName()
		} else {
			(currFragment as ActivitiesTabFragment).getMyShopName()
		}
	}

	/**
	 * Sends the map view's own coordinates and city code, plus the selected shopId, to the current
	 * tab.
	 */
	override fun updateView() {
		if (currFragment != null) {
			val latitude1 = mapContainer.getLatitude()
			val longitude1 = mapContainer.getLongitude()
			val cityCode1 = mapContainer.getCityCode()
			currFragment?.updateView( latitude1.toString(),  longitude1.toString(), cityCode1.toString(),shopId)
		}
	}

	/**
	 * Set only after a successful response, so a failed request is retried on the next call from
	 * requestLocation or the first fix.
	 */
	var isJsapi = false
	private fun postJsapiNet() {
		if (isJsapi) {
			return
		}
		val dataMap = HashMap<String, Any>()
		HttpUtil.getDataFromNet(
			"javaapi/fitness-service/league/class/user/recently/reserved/verification/jsapi",
			false,
			"",
			false,
			false,
			dataMap,
			object : Callback<String> {
				override fun onSuccess(data: String) {
					Log.e("directy", "directy:info==$data")
					isJsapi = true

					val baseBean: BaseBean = JSON.parseObject<BaseBean>(
						data,
						BaseBean::class.java
					)
					val jsonObject = JSON.parseObject(baseBean.data)
					val type = jsonObject["type"] as Int
					Log.e("directy", "directy:type==$type")
					if(isActivity){
						return;
					}
					// Type 1 opens pager item 2 and type 2 opens item 1, the same swap used
					// elsewhere; any other type leaves the tab unchanged.
					when (type) {
						1 -> {
							mViewPager?.currentItem = 2
						}

						2 -> {
							mViewPager?.currentItem = 1
						}
					}
				}

				override fun onFail() {
				}
			})
	}

	/**
	 * Fills city code, title and coordinates from whichever keys the server sends; lat and lon
	 * arrive as strings. It then moves the map and refreshes the current tab.
	 */
	private fun requestDefaultAddress() {
		if (requestedAddress) return;
		requestedAddress = true;
		val dataMap = HashMap<String, Any>()
		HttpUtil.getDataFromNet(
			"javaapi/fitness-service/common/getMemberLocation",
			true,
			"",
			false,
			false,
			dataMap,
			object : Callback<String> {
				override fun onSuccess(data: String) {
					val baseBean: BaseBean =
						JSON.parseObject(data, BaseBean::class.java)
					val j = JSON.parseObject(baseBean.data)
					if (j.isEmpty()) {
						return;
					}
					if (j.containsKey("cityCode")) {
						cityCode = j["cityCode"] as String
					}

					if (j.containsKey("cityName")) {
						mAddressTitle.text = j["cityName"] as String
					}

					if (j.containsKey("lat")) {
						latitude = (j["lat"] as String).toDouble()
					}
					if (j.containsKey("lon")) {
						longitude = (j["lon"] as String).toDouble()
					}
					mapContainer.toLocation(
						latitude, longitude, false
					)
					updateView();
				}

				override fun onFail() {
				}
			})
	}


	/**
	 * Also starts the schedule check for the same shop. The e-card button appears only when the
	 * server returns true and the tab is 1 or 2 when the response arrives. A false reply hides the
	 * button; a failure changes nothing.
	 */
	private fun initShopCardNet(shopId: String) {
		getShopScheduleList(shopId)
		val dataMap = HashMap<String, Any>()
		dataMap["shopId"] = shopId
		HttpUtil.getDataFromNet(
			ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/marketing/checkWhetherMarketing",
			true,
			"",
			false,
			false,
			dataMap,
			object : Callback<String> {
				override fun onSuccess(data: String) {
					val baseBean: ShopCardListBean =
						JSON.parseObject(data, ShopCardListBean::class.java)
					val isShow = baseBean.data == true
					if (isShow) {
						if (currentTabIndex == 1 || currentTabIndex == 2) {
							btnToECard.visibility = View.VISIBLE
						}
					} else {
						btnToECard.visibility = View.GONE
					}
				}

				override fun onFail() {
					Log.e("directy", "directy:shop=++=null");
				}
			})
	}

	/**
	 * Broadcasts 1 or 0 under "isHaveSchedule" and keeps the flag for jumpSaoPage.
	 */
	private fun getShopScheduleList(shopId: String) {
		val dataMap = HashMap<String, Any>()
		dataMap["shopId"] = shopId
		HttpUtil.getDataFromNet(
			ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/schedule/check/recent",
			true,
			"",
			false,
			false,
			dataMap,
			object : Callback<String> {
				override fun onSuccess(data: String) {
					val bean: ShopCardListBean =
						JSON.parseObject(data, ShopCardListBean::class.java)
					isHaveSchedule = bean.data
					if (isHaveSchedule) {
						EventBus.getDefault()
							.post(
								MessageValueEvenbus.getInstance(
									"isHaveSchedule",
									1
								)
							)
					} else {
						EventBus.getDefault()
							.post(
								MessageValueEvenbus.getInstance(
									"isHaveSchedule",
									0
								)
							)
					}
				}

				override fun onFail() {
					Log.e("directy", "directy:shop=++=null");
				}
			})
	}

	/**
	 * The Flutter shared_preferences plugin stores values in this file under keys prefixed with
	 * "flutter.", which is how the Flutter-side address cache is read here.
	 */
	private fun getSharedPreferences(): SharedPreferences? {
		return context?.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
	}

	/**
	 * Returns fail when the cache is empty, converted to Double when isDouble is true. For text
	 * keys, an empty value also falls back to fail. Numbers are read as BigDecimal, the type
	 * fastjson gives decimals; for example, a cached lat of 38.04 becomes 38.04 as a Double.
	 */
	private fun getAddressCacheInfo(key: String, fail: String, isDouble: Boolean): Any {
		val prefs = getSharedPreferences()
		val localHistory = prefs?.getString("flutter.chooseLocation", "")
		println("locationHistory =============== $localHistory")
		if (localHistory?.isEmpty() == true) {
			return if (isDouble) {
				fail.toDouble()
			} else {
				fail
			}
		}
		val jsonObject = JSON.parseObject(localHistory)
		if (!isDouble) {
			val v = jsonObject[key] as String
			return if (v.isEmpty()) fail else v
		} else {
			val v = jsonObject[key] as BigDecimal
			return v.toDouble()
		}
	}

	/**
	 * Serializes a window of at most limit coaches around the tapped index. For example, with
	 * limit 10, center 5 and size 30: index 2 gives 0..8, index 12 gives 7..16, and index 27 gives
	 * 20..29. A list no longer than limit is sent whole, and a limit of 0 or a null list sends an
	 * empty record. A JSON error yields "".
	 */
	private fun getListData(
		coachList: List<DirectlyCoachBean>?,
		index: Int,
		limit: Int
	): String {
		val list: List<DirectlyCoachBean> = ArrayList()
		val coachBean = CoachBean()
		val coachListBean = CoachListBean()
		if (limit == 0) {
			coachListBean.record = list
		} else {
			if (coachList == null) {
				coachListBean.record = list
			} else {
				val size = coachList.size
				val center = limit / 2
				if (size <= limit) {
					coachListBean.record = coachList
				} else {
					var begin = 0
					var end: Int
					if (index < center) {
						begin = 0
						end = size.coerceAtMost(center - index + center)
					} else {
						if (index + center >= size) {
							begin = size - limit
							end = size - 1
						} else {
							begin = index - center
							end = size.coerceAtMost(index + center) - 1
						}
					}
					coachListBean.record = coachList.slice(begin..end)
				}
			}
		}
		coachBean.data = coachListBean
		val jsonString: String
		try {
			jsonString = JSON.toJSON(coachBean).toString()
			return jsonString
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return ""
	}

	/**
	 * Turns a coachList index into a position in getListData's window. With limit 10 and size 30:
	 * 12 becomes 5 (window starts at 7), 27 becomes 27 + (10 - 30) = 7 (window starts at 20), and
	 * 2 stays 2 (window starts at 0).
	 */
	private fun getNewIndex(index: Int, limit: Int, size: Int): Int {
		var index = index
		val center = limit / 2
		if (size < limit) {
		} else {
			if (index >= center) {
				if (index + center >= size) {
					index = index + (limit - size)
				} else {
					index = center
				}
			}
		}
		return index
	}

	/**
	 * Opens the transparent coach dialog with a plain startActivity, so no result comes back to
	 * this fragment.
	 */
	private fun jumpCoachDetail(data: String, index: Int) {
		val params = HashMap<String, Any>()
		params["data"] = data
		params["index"] = index
		params["tabIndex"] = 0
		val intent: Intent = FlutterBoostActivity.CachedEngineIntentBuilder(
			TransparencyPageActivity::class.java
		)
			.backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
			.destroyEngineWithActivity(false)
			.url("CoachListDia")
			.urlParams(params)
			.build(context)
		context?.startActivity(intent)
	}

    override fun isEqual(): Boolean {
        return false
    }
}
