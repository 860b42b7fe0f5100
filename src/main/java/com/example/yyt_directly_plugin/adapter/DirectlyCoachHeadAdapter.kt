/*
 * Binds a list of coach beans to card views in a RecyclerView and sends taps on them to Flutter
 * pages. Each inflated item holds two alternative card layouts. With exactly two items the first
 * layout is shown and sized to half the screen width; otherwise the second is shown, and it is
 * sized to a third of the width only when there are exactly three. Screen width and density are
 * read once in init and reused by every bind. The shop chooser reads the search terms set through
 * updateSearchText when it is opened, not when a card is bound.
 */
package com.example.yyt_directly_plugin.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.TransparencyPageActivity
import com.example.yyt_directly_plugin.data.DirectlyCoachBean
import com.example.yyt_directly_plugin.util.ClickUtil
import com.example.yyt_directly_plugin.util.ImgLoader
import com.example.yyt_directly_plugin.util.JumpFlutterPage
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * context must be a non-null Activity, because init casts it to read the display metrics.
 */
class DirectlyCoachHeadAdapter(val context: Context?,val dataList: MutableList<DirectlyCoachBean>,var type: Int) :  RecyclerView.Adapter<DirectlyCoachHeadAdapter.ViewHolder>() {

    /**
     * Filled once by init; afterwards only its widthPixels and density are read.
     */
    var metric = DisplayMetrics()

    var density = 1f//像素密度

    /**
     * Horizontal space in dp taken off the screen width before it is halved for the two-card
     * layout; it is multiplied by density to get pixels.
     */
    var padding = 44

    /**
     * Same role as padding, but used when the width is split into thirds for the three-card
     * layout.
     */
    var paddingTwo = 48

    /**
     * Screen width in pixels, captured in init.
     */
    var width = 0

    /**
     * Search terms stay empty until updateSearchText is called, and are forwarded to the shop
     * chooser page.
     */
    var searchShopName = ""

    var searchCoachName = ""


    init {
        (context as Activity).windowManager.defaultDisplay.getMetrics(metric)
        width = (metric.widthPixels)
        density = metric.density
    }

    //更新搜索词
    fun updateSearchText(shopName: String, coachName: String){
        Log.d("", "updateSearchText = $shopName ::: $coachName")
        // Only stores the terms and triggers no rebind. Existing click listeners still pick up the
        // new terms, because jumpCheckShopDialog reads these fields at tap time.
        searchShopName = shopName
        searchCoachName = coachName
    }


    /**
     * Holds the views of both card variants; onBindViewHolder fills both and toggles which
     * container is visible.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvName = view.findViewById<TextView>(R.id.tv_name)
        var tvTags = view.findViewById<TextView>(R.id.tv_tags)
        var tvYuyue = view.findViewById<TextView>(R.id.tv_yuyue)
        var ivHead = view.findViewById<ImageView>(R.id.iv_avatar)

        /**
         * Fields ending in 2 belong to the alternative card. Its name, tags and avatar are filled
         * on every bind, whichever card is visible.
         */
        var tvName2 = view.findViewById<TextView>(R.id.tv_name2)
        var tvTags2 = view.findViewById<TextView>(R.id.tv_tags2)
        var tvYuyue2 = view.findViewById<TextView>(R.id.tv_yuyue2)
        var ivHead2 = view.findViewById<ImageView>(R.id.iv_avatar2)
        var llOne = view.findViewById<LinearLayout>(R.id.ll_one)
        var llTwo = view.findViewById<RelativeLayout>(R.id.ll_two)
        var evaLayout1 = view.findViewById<LinearLayout>(R.id.one_eva_layout)
        var evaLayout2 = view.findViewById<LinearLayout>(R.id.eva_layout)
        var evaText1 = view.findViewById<TextView>(R.id.one_eva_text)
        var evaText2 = view.findViewById<TextView>(R.id.eva_text)
        var llCertification = view.findViewById<LinearLayout>(R.id.certification_view)
        var ivCertification = view.findViewById<ImageView>(R.id.iv_certification)
        var tvCertification = view.findViewById<TextView>(R.id.tv_certification)
        var llCertification2 = view.findViewById<LinearLayout>(R.id.certification_view_two)
        var ivCertification2 = view.findViewById<ImageView>(R.id.iv_certification_two)
        var tvCertification2 = view.findViewById<TextView>(R.id.tv_certification_two)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_directly_coach_head_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.tvName.text = bean.realName
        // A non-zero credentialsScope shows a certification badge and caps the name at the dp40
        // dimension to leave room for it. A zero scope hides both badges and allows the dp80
        // dimension. The !! throws if context is null.
        if(bean.credentialsScope!=0) {
            holder.tvName.maxWidth = context?.resources?.getDimensionPixelOffset(R.dimen.dp40)!!
            // The badge goes into the first certification view when there are exactly two items,
            // otherwise into the second, matching the card layout chosen further down.
            if(dataList.size==2){
                holder.llCertification.visibility = View.VISIBLE
                // Scope 1 gets the platform background and icon; any other non-zero scope gets the
                // merchant ones.
                if(bean.credentialsScope==1){
                    holder.ivCertification.setBackgroundResource(R.drawable.platform_certification_background)
                    holder.ivCertification.setImageResource(R.mipmap.c_coach_authentication_icon)
                    holder.tvCertification.setTextColor(Color.parseColor("#000000"))
                }else{
                    holder.ivCertification.setBackgroundResource(R.drawable.merchant_certification_background)
                    holder.ivCertification.setImageResource(R.mipmap.p_coach_authentication_icon)
                    holder.tvCertification.setTextColor(Color.parseColor("#2C2B4E"))
                }
                // A null credentialsName leaves the badge text unchanged.
                if(bean.credentialsName!=null){
                    holder.tvCertification.text = bean.credentialsName
                }
            }else{
                holder.llCertification2.visibility = View.VISIBLE
                if(bean.credentialsScope==1){
                    holder.ivCertification2.setBackgroundResource(R.drawable.platform_certification_background)
                    holder.ivCertification2.setImageResource(R.mipmap.c_coach_authentication_icon)
                    holder.tvCertification2.setTextColor(Color.parseColor("#000000"))
                }else{
                    holder.ivCertification2.setBackgroundResource(R.drawable.merchant_certification_background)
                    holder.ivCertification2.setImageResource(R.mipmap.p_coach_authentication_icon)
                    holder.tvCertification2.setTextColor(Color.parseColor("#2C2B4E"))
                }
                if(bean.credentialsName!=null){
                    holder.tvCertification2.text = bean.credentialsName
                }
            }

        }else{
            holder.tvName.maxWidth = context?.resources?.getDimensionPixelOffset(R.dimen.dp80)!!
            holder.llCertification.visibility = View.GONE
            holder.llCertification2.visibility = View.GONE
        }
        // A null or empty shop name clears the tag text, so a recycled holder does not keep
        // another coach's shop.
        if(!TextUtils.isEmpty(bean.shopName)){
            holder.tvTags.text = bean.shopName
        }else{
            holder.tvTags.text = ""
        }

        // Both score layouts are hidden first. A non-null evalScore then shows exactly one of
        // them, chosen by the same two-item rule.
        holder.evaLayout1.visibility = View.GONE
        holder.evaLayout2.visibility = View.GONE
        if(bean.evalScore!=null){

            if(dataList.size==2){
                holder.evaLayout2.visibility = View.VISIBLE
                holder.evaText2.text = bean.evalScore.toString()
            }else{
                holder.evaLayout1.visibility = View.VISIBLE
                holder.evaText1.text = bean.evalScore.toString()
            }

        }
        ImgLoader.display(context, bean.coachPic, holder.ivHead)
        // ClickUtil throttles repeated taps. shopAllVMList must be non-null, since !! throws
        // otherwise, and an empty list makes the tap do nothing.
        holder.itemView.setOnClickListener {
            if (!ClickUtil.canClick()) return@setOnClickListener
            if(bean.shopAllVMList!!.isEmpty()) return@setOnClickListener
            // With one shop, that shop's coach, shop and member ids go straight to the reservation
            // details page. With several shops, the whole bean is serialized with fastjson so the
            // chooser page can list them.
            if(bean.shopAllVMList!!.size == 1){//一个
                val bean1 = bean.shopAllVMList!![0]
                jumpAppointmentDetail(bean1.coachId, bean1.shopId, bean1.shopName, bean1.appMemberId)
            }else{//多个
                val jsonString = JSON.toJSONString(bean)
                jumpCheckShopDialog(jsonString)
            }
        }
        holder.ivHead.setOnClickListener {
            if (!ClickUtil.canClick()) return@setOnClickListener
            // Like the card tap, an empty shopAllVMList returns early. The member id comes from
            // the first shop, while the coach id comes from the bean itself.
            if(bean.shopAllVMList!!.isEmpty()) return@setOnClickListener
            val bean1 = bean.shopAllVMList!![0]
            JumpFlutterPage.jumpCoachPage(bean1.appMemberId.toString(),bean.coachId.toString(), bean.realName)
            return@setOnClickListener
        }

        // The alternative card gets the same name, shop text and avatar as the first card.
        holder.tvName2.text = bean.realName
        if(!TextUtils.isEmpty(bean.shopName)){
            holder.tvTags2.text = bean.shopName
        }else{
            holder.tvTags2.text = ""
        }
        ImgLoader.display(context, bean.coachPic, holder.ivHead2)

        // Same rules as the first avatar tap: throttle, return early on an empty list, and take
        // the member id from the first shop.
        holder.ivHead2.setOnClickListener {
            if (!ClickUtil.canClick()) return@setOnClickListener
            if(bean.shopAllVMList!!.isEmpty()) return@setOnClickListener
            val bean1 = bean.shopAllVMList!![0]
            JumpFlutterPage.jumpCoachPage(bean1.appMemberId.toString(),bean.coachId.toString(), bean.realName)
            return@setOnClickListener
        }
        // Example: with width 1080 px and density 3, each card is (1080 - 44*3)/2 = 474 px wide.
        if(dataList.size==2){//一页显示两个
            holder.llOne.visibility = View.VISIBLE
            holder.llTwo.visibility = View.GONE
            val layoutParams = holder.llOne.layoutParams
            layoutParams.width = ((width - (padding * density)) / 2).toInt()
            holder.llOne.layoutParams = layoutParams
        }else{//一页显示3个
            holder.llTwo.visibility = View.VISIBLE
            holder.llOne.visibility = View.GONE
            // Example for three items: (1080 - 48*3)/3 = 312 px. Lists of other sizes keep the
            // inflated width.
            if(dataList.size==3) {
                val layoutParams = holder.llOne.layoutParams
                layoutParams.width = ((width - (paddingTwo * density)) / 3).toInt()
                holder.llTwo.layoutParams = layoutParams
            }
        }

        // Both badge containers open the certification page with the bean's own member and coach
        // ids. The avatar taps, by contrast, take the member id from the first shop.
        holder.llCertification.setOnClickListener{
            jumpCertificationInfoPage(bean.appMemberId,bean.coachId)
        }

        holder.llCertification2.setOnClickListener{
            jumpCertificationInfoPage(bean.appMemberId,bean.coachId)
        }

    }

    /**
     * Opens the CertificationInfoPage route with both ids as url params. Like the other jumps, it
     * targets TransparencyPageActivity with a transparent background, on a cached engine that is
     * not destroyed with the activity.
     */
    private fun jumpCertificationInfoPage(appMemberId:Int,coachId:Int) {
        val params = HashMap<String, Any>()
        params["coachId"] = coachId
        params["appMemberId"] = appMemberId
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(TransparencyPageActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false)
            .url("CertificationInfoPage")
            .urlParams(params)
            .build(context)
        context?.startActivity(intent)
    }

    /**
     * 教练列表-点击教练卡片
     *将数据传到一个透明的弹窗界面来根据不同的数据量显示不同的列表
     */
    private fun jumpCheckShopDialog(data:String) {
        // Passes the serialized bean together with the current search terms. Unlike the other
        // jumps, this one asserts that context is non-null with !!.
        val params = HashMap<String, Any>()
        params["data"] = data
        params["searchShopName"] = searchShopName
        params["searchCoachName"] = searchCoachName
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(TransparencyPageActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false)
            .url("ShopChooseDialog")
            .urlParams(params)
            .build(context)
        context!!.startActivity(intent)
    }

    /**
     * 跳转教练详情页面
     */
    private fun jumpAppointmentDetail(staffId:Int,shopId:Int,shopName:String?,appMemberId:Int){
        // The same staffId is sent under both id and coachId. shopId is sent as a string, while
        // the other ids stay Int.
        val params = HashMap<String, Any>()
        params["id"] = staffId
        params["coachId"] = staffId
        params["shopId"] = shopId.toString()
        // shopName must be non-null here, because !! throws before the intent is built.
        params["shopName"] = shopName!! //名称
        params["coachAppMemberId"] = appMemberId //教练成员ID
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(TransparencyPageActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false)
            .url("lib/page/private_coach_reservation_details/private_coach_reservation_details_page.dart")
            .urlParams(params)
            .build(context)
        context?.startActivity(intent)
    }


}
