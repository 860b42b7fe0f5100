/*
 * Binds coach entries into list rows and routes taps to Flutter pages, which FlutterBoost opens in
 * a transparent activity. The base adapter calls getResId and createHolder to build a row, then
 * executeHolder fills the nested ViewHolder from a DirectlyCoachBean and attaches click handlers.
 * Search text passed to updateSearchText stays on the adapter and is read only when the shop
 * chooser opens. A coach with exactly one shop goes straight to the reservation details page,
 * while a coach with several shops sends the whole bean as JSON to the chooser.
 */
package com.example.yyt_directly_plugin.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.base.TransparencyPageActivity
import com.example.yyt_directly_plugin.data.DirectlyCoachBean
import com.example.yyt_directly_plugin.util.ClickUtil
import com.example.yyt_directly_plugin.util.ImgLoader
import com.example.yyt_directly_plugin.util.JumpFlutterPage
import com.example.yyt_directly_plugin.util.ProcessResultUtil
import com.example.yyt_directly_plugin.util.ViewUtil
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import java.util.HashMap

import kotlin.math.roundToInt

class DirectlyCoachAdapter(context: Context) : RecyclerAdapter(context) {

    var type = 0

    /**
     * Both start empty and are forwarded unchanged. The click lambdas read them when a tap
     * happens, not when the row is bound, so an update after binding still reaches the next
     * chooser launch.
     */
    var searchShopName:String = ""
    var searchCoachName:String = ""

    fun updateSearchText(shopName: String, coachName:String){
        Log.d("", "updateSearchText = $shopName ::: $coachName")
        searchShopName = shopName
        searchCoachName = coachName
    }

    /**
     * Every row uses this one layout, whatever the viewType.
     */
    override fun getResId(viewType: Int): Int {
        return R.layout.item_directly_coach_view
    }

    override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun executeHolder(holder: Any, item: Any, position: Int) {
        val holder2 = holder as ViewHolder
        val bean= item as DirectlyCoachBean

        // The bottom view is shown only on the last row, and only when the list has at least two
        // items. With a single item, its visibility stays as the layout or an earlier bind of this
        // holder left it.
        if (list.size > 1) {
            val length = position == list.size - 1
            holder2.viewBottom.visibility = if (length) View.VISIBLE else View.GONE
        }

        // A credentialsScope of 0 hides the badge, 1 selects the first icon, and any other nonzero
        // value selects the second.
        if (bean.credentialsScope != 0) {
            holder2.ivCertification.visibility = View.VISIBLE
            if (bean.credentialsScope == 1) {
                holder2.ivCertification.setImageResource(R.mipmap.c_coach_authentication_icon)
            } else {
                holder2.ivCertification.setImageResource(R.mipmap.p_coach_authentication_icon)
            }
        } else {
            holder2.ivCertification.visibility = View.GONE
        }

        // The layout is hidden first so that a recycled row from a scored coach does not keep its
        // evaluation block. For example, a goodEvalRate of 97.6 rounds to 98 and shows as the
        // prefix followed by "98%".
        holder2.evaLayout.visibility = View.GONE
        if (bean.evalScore != null) {
            holder2.evaLayout.visibility = View.VISIBLE
            holder2.evaText.text = bean.evalScore!!.toString()
            holder2.evaRate.text = "好评率" + bean.goodEvalRate?.roundToInt() + "%"
        }
        holder2.tvName.text = bean.realName
        holder2.tvSpace.text = ViewUtil.initSpace(bean.distance)
        // The distance text is always set, but it is shown only when location permission is
        // granted.
        if (ProcessResultUtil.hasLocationPermission(context)) {
            holder2.tvSpace.visibility = View.VISIBLE
        } else holder2.tvSpace.visibility = View.GONE

        // A null or empty pioneerReserveTime shows a fixed fallback text. Any other value is shown
        // as is.
        if (TextUtils.isEmpty(bean.pioneerReserveTime)) {
            holder2.tvZuizao.text = "当日约满"
        } else holder2.tvZuizao.text = "" + bean.pioneerReserveTime
        // 最多显示前三个门店名
        var shopName = ""
        // shopAllVMList must be non-null, or the !! throws here. Shop names are joined with "/" up
        // to index 2, so shops A, B, C and D produce "A/B/C".
        for (shop in bean.shopAllVMList!!) {
            val indexOf = bean.shopAllVMList!!.indexOf(shop)
            if (indexOf >= 3) {
                break
            }
            if (indexOf != 0) {
                shopName += "/"
            }
            shopName += shop.shopName
        }
        holder2.tvAddress.text = shopName

        // labelName is split on commas and up to four parts fill the tag views in order. For
        // example, "x,y" shows x and y and hides tags 3 and 4.
        if (!TextUtils.isEmpty(bean.labelName)) {
            val tagList = bean.labelName!!.split(",")
            if (!tagList.isEmpty()) {
                holder2.llTags.visibility = View.VISIBLE
                holder2.tvTag1.text = tagList[0]
                holder2.tvTag1.visibility = View.VISIBLE
                if (tagList.size > 1) {
                    holder2.tvTag2.text = tagList[1]
                    holder2.tvTag2.visibility = View.VISIBLE
                } else {
                    holder2.tvTag2.visibility = View.GONE
                }
                if (tagList.size > 2) {
                    holder2.tvTag3.text = tagList[2]
                    holder2.tvTag3.visibility = View.VISIBLE
                } else {
                    holder2.tvTag3.visibility = View.GONE
                }
                if (tagList.size > 3) {
                    holder2.tvTag4.text = tagList[3]
                    holder2.tvTag4.visibility = View.VISIBLE
                } else {
                    holder2.tvTag4.visibility = View.GONE
                }
            } else {
                holder2.llTags.visibility = View.GONE
                holder2.tvTag1.visibility = View.GONE
            }
        } else {
            holder2.llTags.visibility = View.GONE
        }

        // A tap on the avatar opens the coach page using the appMemberId of the first shop in the
        // list.
        ImgLoader.display(context, bean.coachPic, holder2.ivHead)
        holder2.ivHead.setOnClickListener {
            // The tap is ignored whenever ClickUtil.canClick returns false.
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            // A coach with no shops ignores the tap, since both targets need at least one shop
            // entry.
            if (bean.shopAllVMList!!.isEmpty()) {
                return@setOnClickListener
            }
            val bean2 = bean.shopAllVMList!![0]
            JumpFlutterPage.jumpCoachPage(bean2.appMemberId.toString(), bean.coachId.toString(),bean.realName)
        }
        holder2.itemView.setOnClickListener {
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            if (bean.shopAllVMList!!.isEmpty()) {
                return@setOnClickListener
            }
            if (bean.shopAllVMList!!.size == 1) { // 只有一个门店时直接跳转预约详情界面
                val single = bean.shopAllVMList!![0]
                jumpAppointmentDetail(single.coachId,single.shopId,single.shopName,single.appMemberId)
            } else { // 跳转去选中门店的界面
                // The whole bean is serialized with fastjson so the chooser page receives the full
                // shop list in its "data" parameter.
                val json: String = com.alibaba.fastjson.JSON.toJSONString(bean)
                jumpCheckShopDialog(json)
            }
        }
    }

    /**
     * This builds a FlutterBoost cached-engine intent for the route "ShopChooseDialog".
     * destroyEngineWithActivity(false) keeps the shared engine alive after the transparent page
     * closes.
     */
    private fun jumpCheckShopDialog(data: String) {
        Log.d("", "jumpCheckShopDialog = $searchShopName ::: $searchCoachName")
        val params: MutableMap<String, Any> = HashMap()
        params["data"] = data
        params["searchShopName"] = searchShopName
        params["searchCoachName"] = searchCoachName

        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
            TransparencyPageActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false)
            .url("ShopChooseDialog")
            .urlParams(params)
            .build(context)
        context.startActivity(intent)
    }

    /**
     * staffId is sent under both "id" and "coachId". shopId is sent as a string, the other ids as
     * Int. shopName must be non-null, or the !! below throws.
     */
    private fun jumpAppointmentDetail(staffId: Int, shopId: Int, shopName: String?, appMemberId: Int) {
        Log.d("", "jumpCheckShopDialog = $searchShopName ::: $searchCoachName")
        val params: MutableMap<String, Any> = HashMap()
        params["id"] = staffId
        params["coachId"] = staffId
        params["shopId"] = shopId.toString()
        params["shopName"] = shopName!!
        params["coachAppMemberId"] = appMemberId

        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(TransparencyPageActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false)
            .url("lib/page/private_coach_reservation_details/private_coach_reservation_details_page.dart")
            .urlParams(params)
            .build(context)
        context.startActivity(intent)
    }

    /**
     * The holder is an inner class, so it holds a reference to the adapter. It looks up each view
     * once, when the holder is created.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var evaLayout: LinearLayout = view.findViewById(R.id.item_eva_layout)
        var evaText: TextView = view.findViewById(R.id.item_eva_text)
        var evaRate: TextView = view.findViewById(R.id.item_eva_rate_text)
        var viewBottom: View = view.findViewById(R.id.view_bottom)
        var tvZuizao: TextView = view.findViewById(R.id.tv_zuizao)
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var tvAddress: TextView = view.findViewById(R.id.tv_add)
        var tvSpace: TextView = view.findViewById(R.id.tv_space)
        var tvYuyue: TextView = view.findViewById(R.id.tv_yuyue)
        var ivHead: ImageView = view.findViewById(R.id.iv_avatar)
        var ivCertification: ImageView = view.findViewById(R.id.iv_certification)
        var llTags: View = view.findViewById(R.id.ll_tags)
        var tvTag1: TextView = view.findViewById(R.id.tv_tag1)
        var tvTag2: TextView = view.findViewById(R.id.tv_tag2)
        var tvTag3: TextView = view.findViewById(R.id.tv_tag3)
        var tvTag4: TextView = view.findViewById(R.id.tv_tag4)

    }
}
