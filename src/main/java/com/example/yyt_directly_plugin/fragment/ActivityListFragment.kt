/*
 * Shows a shop's offers as one scrolling list with four sections in a fixed order: eleccard,
 * activity, envelope wall and group exercise. Each section is fetched by its own HTTP request
 * keyed by shopId, and every completion goes through bindListData. Once all four requests have
 * finished, bindListData builds the flat list in handleListData, passes it as JSON to the refresh
 * view's callback and posts tab-visibility events. The section start positions recorded while
 * building serve two paths: tab jumps through srollList and moveToPosition, and the reverse path,
 * where secondScroll posts switchTab as the user scrolls. An ActivityListBase received over
 * EventBus toggles one section's expand state and pushes a rebuilt list through the stored
 * callback.
 */
package com.example.yyt_directly_plugin.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.example.yyt_common_plugin.util.Callback
import com.example.yyt_common_plugin.util.HttpUtil
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.adapter.ActivitiesAdapter
import com.example.yyt_directly_plugin.base.BaseBean
import com.example.yyt_directly_plugin.base.BaseRecylerFragment
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.custom.CommDataRefreshView
import com.example.yyt_directly_plugin.data.ActivityListBase
import com.example.yyt_directly_plugin.data.ActivityListModelInfo
import com.example.yyt_directly_plugin.data.EnvelopeWallListModelInfo
import com.example.yyt_directly_plugin.data.GroupExerciseInfo
import com.example.yyt_directly_plugin.data.PreferentialElectronicCardInfo
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.http.ApiUrl
import com.example.yyt_directly_plugin.http.HttpCommCallback
import com.example.yyt_directly_plugin.interfaces.CommonCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fields below are shared by the four network callbacks, the list builder and the scroll
 * handlers, and they are all written on whichever thread delivers those callbacks.
 */
class ActivityListFragment : BaseRecylerFragment() {
    companion object {
        const val ARG2 = "arg2"
        /**
         * The shop id is stored under ARG2, and initArguments reads it back with an Int cast, so a
         * fragment created without this argument fails there.
         */
        fun newInstance(
            shopId: Int,
        ): Fragment {
            val fragment = ActivityListFragment()
            val arguments = Bundle()
            arguments.putInt(ARG2, shopId)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Holds the latest parsed rows for each section. A failed request does not clear its list, so
     * that section keeps whatever the previous successful load put there.
     */
    private var eleccardDatas: List<PreferentialElectronicCardInfo> = ArrayList<PreferentialElectronicCardInfo>()
    private var activityDatas: List<ActivityListModelInfo> = ArrayList<ActivityListModelInfo>()
    private var envelopeWallDatas: List<EnvelopeWallListModelInfo> = ArrayList<EnvelopeWallListModelInfo>()
    private var groupexerciseDatas: List<GroupExerciseInfo> = ArrayList<GroupExerciseInfo>()
    /**
     * There is one expand row per section, appended after a truncated section. The constructor
     * values are the holderType values tested in onEventMainThread. The expanded and expandedSize
     * flags are changed in place, so the same objects are reused on every rebuild.
     */
    private var eleccardExpand: ActivityListBase = ActivityListBase(0)
    private var activityExpand: ActivityListBase = ActivityListBase(3)
    private var envelopeWallExpand: ActivityListBase = ActivityListBase(4)//红包墙
    private var groupexerciseExpand: ActivityListBase = ActivityListBase(7)//团操

    /**
     * When true, initArguments keeps the current shopId instead of reading it from the arguments.
     */
    var isNoUpdate = false
    /**
     * Each flag is set when its request succeeds or fails, and bindListData builds the list only
     * when all four are true. Nothing shown resets them, so after the first full round every later
     * completion builds and delivers a whole list by itself.
     */
    private var isEleccardLoaded: Boolean = false
    private var isActivityLoaded: Boolean = false
    private var isEnvelopeWallLoaded: Boolean = false//红包墙
    private var isEnvelopeGroupexercise: Boolean = false//团操
    var shopId: Int = 0
    /**
     * Set by the first complete bindListData. onEventMainThread ignores expand toggles until it is
     * set, and then reuses it to push rebuilt lists.
     */
    private var callback: HttpCommCallback? = null
    /**
     * Adapter positions where the activity, envelope wall and group exercise sections begin; the
     * eleccard section always begins at 0. handleListData recomputes them on every build.
     */
    private var firstActivityPosition = 0
    private var firstEnvelopeWallPosition = 0
    private var firstGroupExercisePosition = 0
    /**
     * A section counts as present when it has at least one row. These flags choose between the
     * 3-row and 5-row limits and decide the sign of each handleActivityTab event.
     */
    private var hasEleccardTab: Boolean = false
    private var hasActivityTab: Boolean = false
    private var hasEnvelopeWallTab: Boolean = false
    private var hasGroupexerciseTab: Boolean = false
    /**
     * Holds the last tab index, from 0 to 3, that this fragment knows is selected. secondScroll
     * posts switchTab only when its computed index differs from this value.
     */
    private var currentSelectIndex: Int = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guard matters because onCreateView runs again whenever the view is recreated, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreateView, so toggle events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
        if (recyclerAdapter is ActivitiesAdapter) {
            (recyclerAdapter as ActivitiesAdapter).stopTimers(0)
        }
    }

    override fun initAdapter(): RecyclerAdapter {
        // When the adapter fires this callback, all four sections reload through the refresh view.
        return ActivitiesAdapter(requireContext(), this, object : CommonCallback<Int>() {
            override fun callback(value: Int?) {
                commRefreshView?.initData()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent, for example a cancel with no data, leaves the list
        // unchanged. Any result that carries data reloads every section.
        if (data == null) return
        Log.e("resultData", "resultData=" + data.getSerializableExtra("ActivityResult") + "code=" + requestCode)
        updateView()
    }


    override fun initEmptyResId(): Int {
        return R.mipmap.icon_empty_data

    }

    /**
     * The page argument is ignored, and all four requests are sent on every refresh. When shopId
     * is 0 the method returns without calling the callback, so the refresh view gets neither
     * onSuccess nor onFinish from this call.
     */
    override fun initDataFromNet(page: Int, callback: HttpCommCallback?) {
        if (shopId == 0)//shopId为0时不请求
            return
        //活动（抢券中心）
        loadActivitiesInfoNet(shopId, callback)
        //卡项
        loadEleccardInfoNet(shopId, callback)
        //红包墙
        loadEnvelopeWallList(shopId, callback)
        //团操
        loadGroupExerciseList(shopId, callback)


    }

    /**
     * 卡项
     */
    private fun loadEleccardInfoNet(shopId: Int, callback: HttpCommCallback?) {
        // On success, eleccardDatas is replaced with the rows parsed from the data field of the
        // BaseBean envelope.
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/userEcard/listShopECard",
            true,
            "",
            false,
            false,
            HashMap<String, Any>().apply {
                put("shopId", shopId)
            },
            object : Callback<String> {
                override fun onSuccess(data: String) {
                    // The adapter's timers are stopped before the rows change. This request passes
                    // 1, while the other loads pass 2.
                    if (recyclerAdapter is ActivitiesAdapter) {
                        (recyclerAdapter as ActivitiesAdapter).stopTimers(1)
                    }
                    val baseBean = JSON.parseObject(data, BaseBean::class.java)
                    eleccardDatas = JSONArray.parseArray(baseBean.data, PreferentialElectronicCardInfo::class.java)
                    isEleccardLoaded = true
                    bindListData(callback)
                }

                // A failure still marks this request as finished, so bindListData is not left
                // waiting for it.
                override fun onFail() {
                    isEleccardLoaded = true
                    bindListData(callback)
                }
            })
    }

    /**
     * 活动（抢券中心）
     */
    private fun loadActivitiesInfoNet(shopId: Int, callback: HttpCommCallback?) {
        // Loads the activity rows. Success and failure both mark the request finished, following
        // the same pattern as the eleccard load.
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/useractivities/listShopActivity",
            true,
            shopId.toString(),
            false,
            false,
            HashMap<String, Any>().apply {
                put("shopId", shopId)
            }, object : Callback<String> {
                override fun onSuccess(data: String) {
                    if (recyclerAdapter is ActivitiesAdapter) {
                        (recyclerAdapter as ActivitiesAdapter).stopTimers(2)
                    }
                    val baseBean = JSON.parseObject(data, BaseBean::class.java)
                    activityDatas = JSONArray.parseArray(baseBean.data, ActivityListModelInfo::class.java)
                    isActivityLoaded = true
                    bindListData(callback)
                }

                override fun onFail() {
                    isActivityLoaded = true
                    bindListData(callback)
                }
            })
    }


    /**
     * 红包墙
     */
    private fun loadEnvelopeWallList(shopId: Int, callback: HttpCommCallback?) {
        // Loads the envelope wall rows into envelopeWallDatas, following the same success and
        // failure pattern.
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/userFissionRedEnvelopeWall/activePage",
            true,
            shopId.toString(),
            false,
            false,
            HashMap<String, Any>().apply {
                put("shopId", shopId)
            }, object : Callback<String> {
                override fun onSuccess(data: String) {
                    Log.e("红包墙", data)
                    if (recyclerAdapter is ActivitiesAdapter) {
                        (recyclerAdapter as ActivitiesAdapter).stopTimers(2)
                    }
                    val baseBean = JSON.parseObject(data, BaseBean::class.java)
                    envelopeWallDatas = JSONArray.parseArray(baseBean.data, EnvelopeWallListModelInfo::class.java)
                    isEnvelopeWallLoaded = true
                    bindListData(callback)
                }

                override fun onFail() {
                    isEnvelopeWallLoaded = true
                    bindListData(callback)
                }
            })
    }

    /**
     * 团操
     */
    private fun loadGroupExerciseList(shopId: Int, callback: HttpCommCallback?) {
        // Loads the group exercise rows. Its finished flag is named isEnvelopeGroupexercise.
        HttpUtil.getDataFromNet(
            ApiUrl.NEW_HTTP_URL + "/javaapi/fitness-service/groupExercise/activeList",
            true,
            shopId.toString(),
            false,
            false,
            HashMap<String, Any>().apply {
                put("shopId", shopId)
            }, object : Callback<String> {
                override fun onSuccess(data: String) {
                    Log.e("tuancao", data)
                    if (recyclerAdapter is ActivitiesAdapter) {
                        (recyclerAdapter as ActivitiesAdapter).stopTimers(2)
                    }
                    val baseBean = JSON.parseObject(data, BaseBean::class.java)
                    groupexerciseDatas = JSONArray.parseArray(baseBean.data, GroupExerciseInfo::class.java)
                    isEnvelopeGroupexercise = true
                    bindListData(callback)
                }

                override fun onFail() {
                    isEnvelopeGroupexercise = true
                    bindListData(callback)
                }
            })
    }

    /**
     * Runs after every request completion, in whatever order the responses arrive. For example,
     * when the first of four fresh responses arrives, the else branch reports code 0 with an empty
     * body and posts handleActivityTab 0. When the fourth arrives, the full list is built and
     * delivered.
     */
    private fun bindListData(callback: HttpCommCallback?) {
        if (isActivityLoaded && isEleccardLoaded && isEnvelopeWallLoaded&& isEnvelopeGroupexercise) {
            this.callback = callback
            hasEleccardTab = eleccardDatas.size > 0
            hasActivityTab = activityDatas.size > 0
            hasEnvelopeWallTab = envelopeWallDatas.size > 0
            hasGroupexerciseTab = groupexerciseDatas.size > 0
            // Passing true collapses every section before the list is built.
            var listData = handleListData(true)
            // processData in initDataHelper parses this string back with JSON.parseArray.
            var responseJson = JSON.toJSON(listData).toString()
            callback!!.onSuccess(
                200,
                "",
                responseJson
            )
            callback.onFinish()
            Log.e("ActivityListBase","ActivityListBase =="+ JSON.toJSON(listData))
            // Each section posts a positive code when it has rows and the negative of that code
            // when it is empty: eleccard uses 2, activity 1, envelope wall 4 and group exercise 8.
            if (hasEleccardTab) {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", 2))
            } else {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", -2))
            }
            if (hasActivityTab) {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", 1))
            } else {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", -1))
            }
            if (hasEnvelopeWallTab) {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", 4))
            } else {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", -4))
            }
            if (hasGroupexerciseTab) {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", 8))
            } else {
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", -8))
            }

        } else {
            // While some requests are still outstanding, the refresh view is told to finish with
            // an empty body.
            callback!!.onSuccess(0, "", "")
            callback.onFinish()
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("handleActivityTab", 0))
        }
    }

    override fun initDataHelper(commRefreshView: CommDataRefreshView?) {
        //默认关闭加载更多
        commRefreshView?.setLoadMoreEnable(false)
        // Load-more stays disabled, so only refreshes reach loadData, and each one calls
        // initDataFromNet.
        commRefreshView?.setDataHelper(object :
            CommDataRefreshView.DataHelper<String> {
            override fun getAdapter(): RecyclerAdapter {
                return recyclerAdapter
            }

            override fun loadData(p: Int, callback: HttpCommCallback?) {
                initDataFromNet(p, callback)
            }

            // This turns the JSON array string sent through the callback back into a list of
            // element strings.
            override fun processData(info: String?): List<String>? {
                return JSON.parseArray(info, String::class.java)
            }

            override fun onRefreshSuccess(list: List<String>?, listCount: Int) {
                commRefreshView.smartRefreshLayout.finishRefresh(true)
            }

            override fun onLoadMoreSuccess(loadItemList: List<String>?, loadItemCount: Int) {
                commRefreshView.smartRefreshLayout.finishLoadMore(true)
            }

            override fun onLoadMoreFailure() {

            }

            override fun onRefreshFailure() {
            }
        })
        commRefreshView?.initData()
        // View.setOnScrollChangeListener exists only from API 23 and fires on every scroll offset
        // change. Older devices fall back to onScrollStateChanged, which fires only when the
        // scroll state changes.
        if (Build.VERSION.SDK_INT >= 23) {
            commRefreshView?.recyclerView?.setOnScrollChangeListener { view, i, i1, i2, i3 ->
                secondScroll()
            }
        } else {
            commRefreshView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    secondScroll()
                }
            })
        }
    }

    override fun initArguments() {
        if (isNoUpdate)
            return
        // The value must be an Int under ARG2; a missing or differently typed value throws here.
        shopId = requireArguments()[ARG2] as Int

    }


    override fun clearData() {
        recyclerAdapter.clearData()
    }

    override fun updateView() {
        commRefreshView?.initData()
    }

    /**
     * Index 0 scrolls to the top because the eleccard section always starts at position 0. Indices
     * 1 to 3 jump to the stored section starts, and any other index does nothing. Setting
     * currentSelectIndex first keeps secondScroll from echoing switchTab back when the scroll
     * lands on the requested section.
     */
    fun srollList(selectedIndex: Int) {
        currentSelectIndex = selectedIndex
        when (selectedIndex) {
            0 -> {
                commRefreshView?.recyclerView?.scrollToPosition(0)
            }

            1 -> {
                moveToPosition(firstActivityPosition, commRefreshView?.recyclerView)
            }

            2 -> {
                moveToPosition(firstEnvelopeWallPosition, commRefreshView?.recyclerView)
            }

            3 -> {
                moveToPosition(firstGroupExercisePosition, commRefreshView?.recyclerView)
            }

            else -> {
            }
        }
    }

    /**
     * The target position and a pending-alignment flag, shared between moveToPosition and the next
     * secondScroll call.
     */
    private var mIndex = 0
    private var move = false
    //滑动到指定位置
    private fun moveToPosition(index: Int, recyclerView: RecyclerView?) {
        // There are three cases. A target above or at the first visible item is scrolled to
        // directly. A visible target is scrolled by its top offset so it sits at the top. A target
        // below the last visible item is scrolled into view and then aligned by the next
        // secondScroll call. For example, with rows 2 to 6 visible and a target of 10,
        // scrollToPosition(10) leaves row 10 at the bottom, and move makes the next scroll event
        // pin it to the top.
        mIndex = index
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
        val firstItem: Int = layoutManager.findFirstVisibleItemPosition()
        val lastItem: Int = layoutManager.findLastVisibleItemPosition()
        when {
            index <= firstItem -> {
                recyclerView!!.scrollToPosition(index)
                move = true
            }

            index <= lastItem -> {
                //滑动到RecyclerView可见的item条目
                val top: Int = recyclerView!!.getChildAt(index - firstItem).top
                recyclerView.scrollBy(0, top)
            }

            else -> {
                recyclerView!!.scrollToPosition(index)
                move = true
            }
        }
    }

    /**
     * 当目标项目不在可见的视图中时，第一次调用滑动到指定的位置，该方法
     * 获取想要跳转的项在RecyclerView中的位置，判断是向上还是向下滑动
     */
    private fun secondScroll() {
        // This runs on every scroll callback. It first completes a pending jump from
        // moveToPosition, then works out which section's tab matches the first visible item.
        val layoutManager = commRefreshView?.recyclerView?.layoutManager as LinearLayoutManager
        val firstItem: Int = layoutManager.findFirstVisibleItemPosition()
        if (move) {
            move = false
            // n is the target's index among the visible children. When it falls inside them,
            // scrolling by that child's top pins the target and returns early without updating the
            // tab.
            val n: Int = mIndex - firstItem
            if (n >= 0 && n < commRefreshView?.recyclerView?.childCount!!) {
                //获取要置顶的项在当前屏幕的位置，n是相对位置
                val top: Int? = commRefreshView?.recyclerView?.getChildAt(n)?.top
                //最后的移动
                top?.let { commRefreshView?.recyclerView?.scrollBy(0, it) }
                return
            }else if (n<0){
                // A target above the first visible item is placed at the top directly.
                layoutManager.scrollToPositionWithOffset(mIndex,0)
            }
        }
        Log.e("tabIndex", firstItem.toString())
        // The section starts are checked from the last section to the first. For example, with
        // starts of 4, 6 and 10, a first visible item of 7 gives tab 2. If the envelope wall
        // section is empty, its start equals the group exercise start, so tab 2 is never chosen.
        var tabIndex = 0
        if (firstItem >= firstGroupExercisePosition) {
            tabIndex = 3
        } else if (firstItem >= firstEnvelopeWallPosition) {
            tabIndex = 2
        } else if (firstItem >= firstActivityPosition) {
            tabIndex = 1
        }
        Log.e("tabIndex", "==" + tabIndex + "==")

        if (currentSelectIndex != tabIndex) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchTab", tabIndex))
            currentSelectIndex = tabIndex
        }

    }

    /**
     * Builds the flat adapter list in section order, truncating long sections and appending their
     * expand rows. It records where each section starts and copies those positions and the has
     * flags into the adapter.
     */
    private fun handleListData(isRefresh: Boolean): ArrayList<Any> {


        var list: ArrayList<Any> = ArrayList()
        if (isRefresh) {//刷新时全部收起
            eleccardExpand.expanded = false
            activityExpand.expanded = false
            envelopeWallExpand.expanded = false
            groupexerciseExpand.expanded = false
        }


        // When any other section has rows, eleccard shows at most 3 items while collapsed, and
        // expandedSize holds the hidden count. For example, 7 cards collapsed gives 3 rows plus
        // the expand row, with expandedSize 4, so the activity section starts at 4. When eleccard
        // is the only possible section, the limit is 5.
        if (hasActivityTab || hasEnvelopeWallTab || hasGroupexerciseTab) {
            if (eleccardDatas.size > 3) {
                if (!eleccardExpand.expanded) {
                    list.addAll(eleccardDatas.subList(0, 3))//只加前面3个
                    eleccardExpand.expandedSize = eleccardDatas.size - 3
                } else {
                    list.addAll(eleccardDatas)
                }
                list.add(eleccardExpand)
            } else {
                list.addAll(eleccardDatas)
            }
        } else {//只有一个展示五个
            if (eleccardDatas.size > 5) {
                if (!eleccardExpand.expanded) {
                    list.addAll(eleccardDatas.subList(0, 5))//只加前面5个
                    eleccardExpand.expanded = false
                } else {
                    list.addAll(eleccardDatas)
                    eleccardExpand.expanded = true
                }
                list.add(eleccardExpand)
            } else {
                list.addAll(eleccardDatas)
            }
        }


        // This applies the same 3-or-5 rule as eleccard. firstActivityPosition is taken before any
        // activity rows are added, so an empty section shares its start with the next one.
        if (hasEleccardTab || hasEnvelopeWallTab || hasGroupexerciseTab) {
            firstActivityPosition = list.size
            if (activityDatas.size > 3) {
                if (!activityExpand.expanded) {
                    list.addAll(activityDatas.subList(0, 3))//只加前面3个
                    activityExpand.expandedSize = activityDatas.size - 3
                } else {
                    list.addAll(activityDatas)
                }
                list.add(activityExpand)
            } else {
                list.addAll(activityDatas)
            }
        } else {//只有一个展示五个
            firstActivityPosition = list.size
            if (activityDatas.size > 5) {
                if (!activityExpand.expanded) {
                    list.addAll(activityDatas.subList(0, 5))//只加前面5个
                    activityExpand.expanded = false
                } else {
                    list.addAll(activityDatas)
                    activityExpand.expanded = true
                }
                list.add(activityExpand)
            } else {
                list.addAll(activityDatas)
            }
        }


        // The envelope wall section uses the 5-row limit only when no other section has rows, and
        // the 3-row limit otherwise.
        if (!hasEleccardTab&&!hasActivityTab&&!hasGroupexerciseTab) {//红包墙
            firstEnvelopeWallPosition = list.size
            if (envelopeWallDatas.size > 5) {
                if (!envelopeWallExpand.expanded) {
                    list.addAll(envelopeWallDatas.subList(0, 5))//只加前面5个
                    envelopeWallExpand.expanded = false
                } else {
                    list.addAll(envelopeWallDatas)
                    envelopeWallExpand.expanded = true
                }
                list.add(envelopeWallExpand)
            } else {
                list.addAll(envelopeWallDatas)
            }
        } else {
            firstEnvelopeWallPosition = list.size
            if (envelopeWallDatas.size > 3) {
                if (!envelopeWallExpand.expanded) {
                    list.addAll(envelopeWallDatas.subList(0, 3))//只加前面3个
                    envelopeWallExpand.expandedSize = envelopeWallDatas.size - 3
                } else {
                    list.addAll(envelopeWallDatas)
                }
                list.add(envelopeWallExpand)
            } else {
                list.addAll(envelopeWallDatas)
            }
        }



        // The group exercise section follows the same rule, using the 5-row limit only when every
        // other section is empty.
        if (!hasEleccardTab&&!hasActivityTab&&!hasEnvelopeWallTab) {//团操
            firstGroupExercisePosition = list.size
            if (groupexerciseDatas.size > 5) {
                if (!groupexerciseExpand.expanded) {
                    list.addAll(groupexerciseDatas.subList(0, 5))//只加前面5个
                    groupexerciseExpand.expanded = false
                } else {
                    list.addAll(groupexerciseDatas)
                    groupexerciseExpand.expanded = true
                }
                list.add(groupexerciseExpand)
            } else {
                list.addAll(groupexerciseDatas)
            }
        } else {
            firstGroupExercisePosition = list.size
            if (groupexerciseDatas.size > 3) {
                if (!groupexerciseExpand.expanded) {
                    list.addAll(groupexerciseDatas.subList(0, 3))//只加前面3个
                    groupexerciseExpand.expandedSize = groupexerciseDatas.size - 3
                } else {
                    list.addAll(groupexerciseDatas)
                }
                list.add(groupexerciseExpand)
            } else {
                list.addAll(groupexerciseDatas)
            }
        }




        (recyclerAdapter as ActivitiesAdapter).firstActivityPosition = firstActivityPosition
        (recyclerAdapter as ActivitiesAdapter).firstEnvelopeWallPosition = firstEnvelopeWallPosition
        (recyclerAdapter as ActivitiesAdapter).firstGroupExercisePosition = firstGroupExercisePosition
        Log.e("firstActivityPosition", "$firstActivityPosition===")
        Log.e("firstEnvelopeWallPosition", "$firstEnvelopeWallPosition===")
        Log.e("firstGroupExercisePosition", "$firstGroupExercisePosition===")

        (recyclerAdapter as ActivitiesAdapter).hasEleccard = hasEleccardTab
        (recyclerAdapter as ActivitiesAdapter).hasActivity = hasActivityTab
        (recyclerAdapter as ActivitiesAdapter).hasEnvelopeWall = hasEnvelopeWallTab
        (recyclerAdapter as ActivitiesAdapter).hasGroupExercise = hasGroupexerciseTab
        // The adapter has already received the section starts and the has flags above, so they
        // match the list it is given through the callback.
        return list

    }


    /**
     * Toggles a single section's expand state and delivers a rebuilt list. Nothing happens until a
     * complete load has stored the callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loadMoreBean: ActivityListBase) {
        if (callback != null) {
            Log.e("loadMoreBean", "${loadMoreBean.holderType}===")
            // Any holderType other than 0, 4 or 7, including 3, toggles the activity section.
            if (loadMoreBean.holderType == 0) {
                eleccardExpand.expanded = !eleccardExpand.expanded
            } else if (loadMoreBean.holderType == 4) {
                envelopeWallExpand.expanded = !envelopeWallExpand.expanded
            } else if (loadMoreBean.holderType == 7) {
                groupexerciseExpand.expanded = !groupexerciseExpand.expanded
            } else {
                activityExpand.expanded = !activityExpand.expanded
            }

            // Passing false keeps the other sections' expand states, so only the toggled section
            // changes.
            var listData = handleListData(false)
            callback?.onSuccess(
                200,
                "",
                JSON.toJSON(listData).toString()
            )
            callback?.onFinish()
        }
    }


    /**
     * Supplies the base class with the tip text used for the empty state, alongside the image
     * returned by initEmptyResId.
     */
    override fun initEmptyTips(): String {
        return "暂无相关活动"
    }
}
