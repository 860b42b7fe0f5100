/*
 * Renders one mixed RecyclerView list of prepaid cards, activities, envelope-wall entries, group
 * exercises and per-section expand/collapse rows, where every list item is a raw JSON string.
 * getItemViewType picks a row type by searching that string for a holderType tag. getResId and
 * createHolder then turn the type into a layout and a holder. executeHolder parses the JSON into
 * the bean that matches the holder class and hands it to a bind method. Rows with an active
 * preferential offer share one one-second CountDownTimer: its counter is subtracted from each
 * offer's totalSeconds, and each tick refreshes the whole list so the countdown text moves until
 * stopTimers cancels it.
 */
package com.example.yyt_directly_plugin.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.data.ActivityListBase
import com.example.yyt_directly_plugin.data.ActivityListModelInfo
import com.example.yyt_directly_plugin.data.EnvelopeWallListModelInfo
import com.example.yyt_directly_plugin.data.GroupExerciseInfo
import com.example.yyt_directly_plugin.data.PreferentialElectronicCardInfo
import com.example.yyt_directly_plugin.interfaces.CommonCallback
import com.example.yyt_directly_plugin.util.ClickUtil
import com.example.yyt_directly_plugin.util.ImgLoader
import com.example.yyt_directly_plugin.util.JumpFlutterPage
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus

/**
 * 活动+团课+预付卡共用一个adapter
 */
class ActivitiesAdapter : RecyclerAdapter{
    /**
     * Seconds elapsed since the shared timer was last started; startTimer resets it to 0, each
     * tick adds 1, and both preferential bind methods subtract it from an offer's totalSeconds.
     */
    var countDownCount = 0 //秒
    /**
     * Used to convert the 154dp card cover height to pixels; the constructor overwrites this
     * default from the context's display metrics.
     */
    var density = 3f
    var bottomeViewHeight = 48f
    /**
     * Receives 1 whenever a countdown reaches zero during binding or the shared timer finishes.
     */
    var callback : CommonCallback<Int>? = null
    /**
     * Passed to every JumpFlutterPage call made from a row click.
     */
    var fragment: Fragment? = null
    //在recyclerview中的位置
    var firstActivityPosition = 0
    var firstEnvelopeWallPosition = 0
    var firstGroupExercisePosition = 0
    /**
     * hasActivity, hasEnvelopeWall and hasGroupExercise each work with the matching first*Position
     * field: when the flag is true, the section title shows on that single position only; when it
     * is false, no row shows the title.
     */
    var hasActivity = false
    var hasEleccard = false
    var hasEnvelopeWall = false
    var hasGroupExercise = false
    //预付卡的加载更多view类型
    var VIEW_TYPE_LOADMORE_ELEC = 0
        /**
         * Its value 0 is also the fallback type for empty or untagged items.
         */
        private set
    /**
     * Type numbers 1 to 7 match the digit written after typeTag in the item JSON; getItemViewType
     * tests them in that order.
     */
    val VIEW_TYPE_ELEC_CARD = 1
    val VIEW_TYPE_ACTIVITY = 2
    val VIEW_TYPE_LOADMORE_ACTIVITY = 3
    /**
     * Type 4 is the envelope-wall load-more row (shared more layout, LoadMoreViewHolder) and type
     * 5 is the envelope-wall row itself; 6 is a group exercise row and 7 is its load-more row.
     */
    val VIEW_TYPE_ENVELOPE_WALL = 4 //红包墙的加载更多type
    val VIEW_TYPE_LOADMORE_ENVELOPE_WALL = 5 //红包墙type
    val VIEW_TYPE_GROUP_EXERCISE_WALL = 6 //团课type
    val VIEW_TYPE_GROUP_EXERCISE = 7 //团课的加载更多type
    /**
     * Set by bindLoadMoreHolder to the clickable area of the last bound load-more row whose
     * holderType equals VIEW_TYPE_LOADMORE_ELEC; it stays null until such a row binds.
     */
    var eleccardLoadmoreView: View? = null
    /**
     * The one timer shared by all rows; null means none is running, which makes the next bind with
     * an active offer start one.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Raw JSON key prefix searched for in each item string; for example, an item containing
     * "holderType":2 becomes VIEW_TYPE_ACTIVITY.
     */
    val typeTag = "\"holderType\":"
    /**
     * The double-bang throws if ctx, its resources or its display metrics are null, so a non-null
     * Context is required.
     */
    constructor(ctx: Context?) : super(ctx){
        density = ctx?.resources?.displayMetrics?.density!!
    }

    /**
     * Stores the fragment used by page jumps and the callback told about expired countdowns;
     * density is already set by the delegated constructor.
     */
    constructor(ctx: Context?, fragment: Fragment?, callback : CommonCallback<Int>) : this(ctx){
        this.context = ctx
        this.callback = callback
        this.fragment = fragment
    }

    /**
     * Matches by substring on the raw JSON rather than parsing it, testing tags 1 through 7 in
     * order and taking the first hit. An empty string, or one with none of those tags such as an
     * item with "holderType":0, falls back to VIEW_TYPE_LOADMORE_ELEC. A non-String item makes the
     * cast throw.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as String
        if(TextUtils.isEmpty(item)) {
            return VIEW_TYPE_LOADMORE_ELEC
        }else if(item.contains(typeTag+"1")){
            return VIEW_TYPE_ELEC_CARD
        }else if(item.contains(typeTag+"2")){
            return VIEW_TYPE_ACTIVITY
        }else if(item.contains(typeTag+"3")){
            return VIEW_TYPE_LOADMORE_ACTIVITY
        }else if(item.contains(typeTag+"4")){
            return VIEW_TYPE_ENVELOPE_WALL
        }else if(item.contains(typeTag+"5")){
            return VIEW_TYPE_LOADMORE_ENVELOPE_WALL
        }else if(item.contains(typeTag+"6")){
            return VIEW_TYPE_GROUP_EXERCISE_WALL
        }else if(item.contains(typeTag+"7")){
            return VIEW_TYPE_GROUP_EXERCISE
        }
        return VIEW_TYPE_LOADMORE_ELEC
    }

    /**
     * Four types share item_activity_more_item_view: the prepaid card, activity, envelope-wall and
     * group exercise load-more rows. Any unknown type also gets it.
     */
    override fun getResId(viewType: Int): Int {
        if(viewType == VIEW_TYPE_ELEC_CARD) {
            return R.layout.item_eleccard_item_view
        }else if(viewType == VIEW_TYPE_LOADMORE_ELEC) {
            return R.layout.item_activity_more_item_view
        }else if(viewType == VIEW_TYPE_LOADMORE_ACTIVITY) {
            return R.layout.item_activity_more_item_view
        }else if(viewType == VIEW_TYPE_ACTIVITY) {
            return R.layout.item_activity_item_view
        }else if(viewType == VIEW_TYPE_LOADMORE_ENVELOPE_WALL) {
            return R.layout.item_envelop_wall_view
        }else if(viewType == VIEW_TYPE_ENVELOPE_WALL) {
            return R.layout.item_activity_more_item_view
        }else if(viewType == VIEW_TYPE_GROUP_EXERCISE_WALL) {
            return R.layout.item_group_exercise_view
        }else if(viewType == VIEW_TYPE_GROUP_EXERCISE) {
            return R.layout.item_activity_more_item_view
        }
        return R.layout.item_activity_more_item_view
    }

    /**
     * Must stay in step with getResId, because each holder looks up ids that exist only in the
     * layout chosen there.
     */
    override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == VIEW_TYPE_ELEC_CARD) {
            return ElecCardViewHolder(view)
        }else if(viewType == VIEW_TYPE_LOADMORE_ELEC) {
            return LoadMoreViewHolder(view)
        }else if(viewType == VIEW_TYPE_LOADMORE_ACTIVITY) {
            return LoadMoreViewHolder(view)
        }else if(viewType == VIEW_TYPE_ACTIVITY) {
            return ActivityViewHolder(view)
        }else if(viewType == VIEW_TYPE_ENVELOPE_WALL) {
            return LoadMoreViewHolder(view)
        }else if(viewType == VIEW_TYPE_LOADMORE_ENVELOPE_WALL) {
            return EnvelopeWallViewHolder(view)
        }else if(viewType == VIEW_TYPE_GROUP_EXERCISE) {
            return LoadMoreViewHolder(view)
        }else if(viewType == VIEW_TYPE_GROUP_EXERCISE_WALL) {
            return GroupexerciseViewHolder(view)
        }
        return ActivityViewHolder(view)
    }

    //数据绑定
    override fun executeHolder(holder: Any, item: Any, position: Int) {
        // Dispatch is by holder class, not by view type, so all four load-more types parse to
        // ActivityListBase and go through bindLoadMoreHolder. Each bind re-parses the JSON with
        // fastjson, and this happens for every visible row on each timer tick.
        val json = item as String
        if (holder is ActivityViewHolder) {
            val bean = JSON.parseObject(json, ActivityListModelInfo::class.java)
            bindActivityHolder(holder as ActivityViewHolder, bean, position)
        }else if (holder is ElecCardViewHolder) {
            val bean = JSON.parseObject(json, PreferentialElectronicCardInfo::class.java)
            bindElecCardHolder(holder as ElecCardViewHolder, bean, position)
        }else if (holder is EnvelopeWallViewHolder) {
            val bean = JSON.parseObject(json, EnvelopeWallListModelInfo::class.java)
            initActivitiesEnvelopeWallData(holder as EnvelopeWallViewHolder, bean, position)
        }else if (holder is GroupexerciseViewHolder) {
            val bean = JSON.parseObject(json, GroupExerciseInfo::class.java)
            initActivitiesGroupexerciseData(holder as GroupexerciseViewHolder, bean, position)
        }else if (holder is LoadMoreViewHolder) {
            val bean = JSON.parseObject(json, ActivityListBase::class.java)
            bindLoadMoreHolder(holder as LoadMoreViewHolder, bean, position)
        }
    }

    /**
     * Holds the views of a group exercise row (type 6), looked up from item_group_exercise_view.
     */
    inner class GroupexerciseViewHolder : RecyclerView.ViewHolder{
        lateinit var skin_image :RoundedImageView
        lateinit var active_name :TextView
        lateinit var tv_envelope_wall :TextView
        lateinit var start_time :TextView
        lateinit var rl_content :RelativeLayout
        lateinit var viewBottom: View
        lateinit var userNum: TextView
        lateinit var envelope_btn: TextView
        lateinit var envelope_wall: LinearLayout
        constructor(view: View) : super(view){
            skin_image=view.findViewById(R.id.skin_image)
            active_name=view.findViewById(R.id.active_name)
            tv_envelope_wall = view.findViewById(R.id.tv_envelope_wall)
            start_time = view.findViewById(R.id.start_time)
            rl_content = view.findViewById(R.id.rl_content)
            viewBottom = view.findViewById(R.id.view_bottom)
            userNum = view.findViewById(R.id.userNum)
            envelope_btn = view.findViewById(R.id.envelope_btn)
            envelope_wall = view.findViewById(R.id.envelope_wall)
        }
    }

    /**
     * Holds the views of an envelope-wall row (type 5), looked up from item_envelop_wall_view.
     */
    inner class EnvelopeWallViewHolder : RecyclerView.ViewHolder{
        lateinit var skin_image :RoundedImageView
        lateinit var active_name :TextView
        lateinit var tv_envelope_wall :TextView
        lateinit var start_time :TextView
        lateinit var rl_content :RelativeLayout
        lateinit var viewBottom: View
        constructor(view: View) : super(view){
            skin_image=view.findViewById(R.id.skin_image)
            active_name=view.findViewById(R.id.active_name)
            tv_envelope_wall = view.findViewById(R.id.tv_envelope_wall)
            start_time = view.findViewById(R.id.start_time)
            rl_content = view.findViewById(R.id.rl_content)
            viewBottom = view.findViewById(R.id.view_bottom)
        }
    }

    /**
     * 绑定团课数据
     */
    private fun initActivitiesGroupexerciseData(viewHolder: GroupexerciseViewHolder, bean: GroupExerciseInfo, position: Int) {
        Log.e("bean.isJoined", "111111111")
        // With two or more items, the bottom spacer shows only on the last position. With zero or
        // one item, its visibility is left as the layout or a previous binding set it.
        if (list.size > 1) {
            viewHolder.viewBottom.visibility = if (position == list.size - 1) View.VISIBLE else View.GONE
        }
        viewHolder.active_name.text = bean.activeName
        viewHolder.start_time.text = bean.startTime + "至" + bean.endTime
        ImgLoader.display(context, bean.activeCover, viewHolder.skin_image)
        viewHolder.userNum.text = "已报名：" + bean.userNum
        // The section title appears only on the row the caller marked as the first group exercise.
        if (hasGroupExercise && firstGroupExercisePosition == position) {
            viewHolder.tv_envelope_wall.visibility = View.VISIBLE
        } else viewHolder.tv_envelope_wall.visibility = View.GONE
        Log.e("bean.isJoined",bean.joined.toString())
        // joined 0 shows the sign-up label in white on shape_envelope_btn_bg; any other value
        // shows the view label in red on shape_view_btn_bg.
        if (bean.joined == 0) {
            viewHolder.envelope_btn.text = "报名"
            viewHolder.envelope_btn.setTextColor(Color.parseColor("#FFFFFF"))
            viewHolder.envelope_btn.setBackgroundResource(R.drawable.shape_envelope_btn_bg)
        }else {
            viewHolder.envelope_btn.text = "查看"
            viewHolder.envelope_btn.setTextColor(Color.parseColor("#FF2242"))
            viewHolder.envelope_btn.setBackgroundResource(R.drawable.shape_view_btn_bg)
        }
        // Both the whole row and the button open the same page with the id and joined value. Each
        // tap is skipped when ClickUtil.canClick() returns false.
        viewHolder.envelope_wall.setOnClickListener { v: View? ->
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            JumpFlutterPage
                    .jumpGroupexercisePage(context as Activity, fragment, bean.id, bean.joined)
        }
        viewHolder.envelope_btn.setOnClickListener { v: View? ->
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            JumpFlutterPage
                    .jumpGroupexercisePage(context as Activity, fragment, bean.id, bean.joined)
        }
    }




    /**
     * 绑定红包墙数据
     */
    private fun initActivitiesEnvelopeWallData(viewHolder: EnvelopeWallViewHolder, bean: EnvelopeWallListModelInfo, position: Int) {
        // Same last-row spacer rule as handleBottomView.
        if (list.size > 1) {
            viewHolder.viewBottom.visibility = if (position == list.size - 1) View.VISIBLE else View.GONE
        }
        Log.e("hongb","hongb:hongb=---="+bean.activeName)
        viewHolder.active_name.text = bean.activeName
        viewHolder.start_time.text = bean.startTime + "至" + bean.endTime
        ImgLoader.display(context, bean.skinImage, viewHolder.skin_image)
        Log.e("hongb","hongb:hongb=---="+position)
        // The title shows only on the caller-marked first envelope-wall position.
        if (hasEnvelopeWall && firstEnvelopeWallPosition == position) {
            viewHolder.tv_envelope_wall.visibility = View.VISIBLE
        } else viewHolder.tv_envelope_wall.visibility = View.GONE
        // Only rl_content is clickable here; a tap opens the envelope wall page for bean.id unless
        // ClickUtil.canClick() returns false.
        viewHolder.rl_content.setOnClickListener { v: View? ->
            if (!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            Log.e("红包墙item点击", "执行")
            JumpFlutterPage
                    .jumpEnvelopeWallPage(context as Activity, fragment, bean.id)
        }
    }


    /**
     * 绑定活动营销设置中的配置内容
     */
    private fun initActivitiesPreferentialInfoData(bean: ActivityListModelInfo, viewHolder: ActivityViewHolder) {
        // An offer shows only when preferentialInfo exists, has status 1 and has settingType 0 or
        // 1. Every other case clears the countdown text and hides the block, so a recycled holder
        // does not keep a previous row's offer.
        if (bean.preferentialInfo == null || bean.preferentialInfo?.status != 1
                || !(bean.preferentialInfo?.settingType == 0 || bean.preferentialInfo?.settingType == 1)) {
            viewHolder.preferentialCountDownText.text = ""
            viewHolder.preferentialLayout.visibility = View.GONE
            return
        }
        if (bean.preferentialInfo != null) {
            viewHolder.preferentialLayout.visibility = View.VISIBLE
            // settingType 0 gives the new-customer title and 1 gives the first-order title; the
            // guard above rules out any other value.
            viewHolder.preferentialTitle.text = if(bean.preferentialInfo?.settingType == 0) "新客专享优惠，仅限一次" else if(bean.preferentialInfo?.settingType == 1) "首单专享优惠，仅限一次" else ""
            // The first row that needs a countdown starts the shared timer, which resets
            // countDownCount to 0. From then on, totalSeconds is read as the seconds remaining
            // when the timer began.
            if (countDownTimer == null) startTimer(viewHolder.preferentialLayout)
            // Throws if totalSeconds is null, so an active offer must carry it.
            val totalSeconds = bean.preferentialInfo!!.totalSeconds!!
            // For example, totalSeconds 3725 after 5 ticks gives diff 3720, shown as 01:02:00.
            val diff = totalSeconds - countDownCount //时间差秒
            // Once the offer's time has run out, the block hides and the callback gets 1 before
            // any text is set.
            if (diff <= 0) {
                viewHolder.preferentialLayout.visibility = View.GONE
                callback?.callback(1)
                return
            }
            viewHolder.preferentialCountDownText.text = "距开始：" + formatTime(diff)
        } else {
            viewHolder.preferentialCountDownText.text = ""
            viewHolder.preferentialLayout.visibility = View.GONE
        }
    }


    //绑定预付卡
    private fun bindElecCardHolder(holder: ElecCardViewHolder, cardInfo: PreferentialElectronicCardInfo, position : Int) {
        holder.tvCardName.text = cardInfo?.name
        holder.tvPrice.text = cardInfo.salePrice.toString()
        // The struck-through original price appears only for a positive listPrice; otherwise the
        // text is cleared.
        if(cardInfo.listPrice > 0.0)  {
            holder.tvOldPrice.text = "原价:￥"+cardInfo?.listPrice
            holder.tvOldPrice.getPaint()?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }else {
            holder.tvOldPrice.text = ""
        }

        // The lesson count applies to cardType 2 or 3 with a non-zero limitTimes, and the validity
        // period applies to cardType 1 or 3 with a positive limitClassTime. For example, cardType
        // 3 with limitTimes 10, limitClassTime 3 and unit 3 gives count 10 and unit text 课时 | 3月.
        // cardType 1 with limitClassTime 30 and unit 1 gives an empty count and 不限课时 | 30天.
        val limitTimes = if((cardInfo.cardType == 2 || cardInfo.cardType == 3) && cardInfo.limitTimes != 0) cardInfo.limitTimes.toString() else ""
        val expireTime = if((cardInfo.cardType == 1 || cardInfo.cardType == 3) && cardInfo.limitClassTime > 0) cardInfo.limitClassTime.toString() +
                getClassTimeUnit(cardInfo.limitClassTimeUnit) else "不限期"
        if(!TextUtils.isEmpty(limitTimes)) {
            holder.tvClassCount.text = limitTimes
            holder.tvClassUnit.text = "课时 | "+expireTime
        }else {
            holder.tvClassCount.text = ""
            holder.tvClassUnit.text = "不限课时 | "+expireTime
        }
        // type 3 cards get no supported-course line. For other types, limitClassType 1 to 4 picks
        // all or some courses or coaches, listing limitClassNames when present; any other value
        // leaves the line empty.
        if(cardInfo.type == 3) {
            holder.tvSupportClass.text = ""
        }else {
            val stringBuilder = StringBuilder()
            if(cardInfo.limitClassType == 1) {
                stringBuilder.append("支持课程：全部课程")
            }else if(cardInfo.limitClassType == 2) {
                stringBuilder.append(if(TextUtils.isEmpty(cardInfo.limitClassNames)) "支持课程：部分课程" else "支持课程："+cardInfo.limitClassNames)
            }else if(cardInfo.limitClassType == 3) {
                stringBuilder.append("支持教练：全部教练")
            }else if(cardInfo.limitClassType == 4) {
                stringBuilder.append(if(TextUtils.isEmpty(cardInfo.limitClassNames)) "支持教练：部分教练" else "支持教练："+cardInfo.limitClassNames)
            }
            holder.tvSupportClass.text = stringBuilder.toString()
        }
        holder.ivCardType.setImageDrawable(context.resources.getDrawable(getClassTypeIcon(cardInfo.type)))
        if(cardInfo.limitUseCrowd == 1) { //使用人群限制，0:不限制 1:新用户
            holder.ivNewUser.visibility = View.VISIBLE
        }else {
            holder.ivNewUser.visibility = View.GONE
        }
        if(cardInfo.marketingType == 1) {
            holder.ivExperience.visibility = View.VISIBLE
        }else {
            holder.ivExperience.visibility = View.GONE
        }
        // Forces the cover to 154dp in pixels, for example 462 px at density 3, so every card
        // cover has the same height whatever the image size.
        val params: ViewGroup.LayoutParams = holder.ivCardCover.getLayoutParams()
        params.height = (density * 154).toInt()
        holder.ivCardCover.setLayoutParams(params)
        ImgLoader.display(context, cardInfo.appLabelImage,holder.ivCardCover) //封面图  appLabelImage

        handleBottomView(holder.viewBottom, position)
        // The cover background matches the cover: full width and the same 154dp height.
        holder.ivCardCoverbg.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT
        holder.ivCardCoverbg.getLayoutParams().height = (density*154).toInt()

        // Opens the card detail page with the card id and shopId, unless ClickUtil.canClick()
        // returns false.
        holder.llContent.setOnClickListener {
            if(!ClickUtil.canClick()) {
                return@setOnClickListener
            }
            JumpFlutterPage
                    .jumpEleccardDetailPage(context as Activity, fragment, cardInfo.id, cardInfo.shopId)
        }

        // Called last, so the offer block is bound after the rest of the card.
        initECardPreferentialInfoData(cardInfo, holder)
    }

    /**
     * 绑定预付卡营销活动设置中的配置内容
     */
    private fun initECardPreferentialInfoData(cardInfo: PreferentialElectronicCardInfo, holder: ElecCardViewHolder) {
        // Three cases are handled. Status 1 with settingType 0 or 1 shows a countdown. Status 2
        // shows a discount tag together with the spacer. Anything else hides both the offer block
        // and the spacer.
        if (cardInfo.preferentialInfo != null && cardInfo.preferentialInfo?.status == 1
                && (cardInfo.preferentialInfo?.settingType == 0 || cardInfo.preferentialInfo?.settingType == 1)) {
            holder.preferentialSpace.visibility = View.GONE
            // A totalSeconds of 0 hides the block without starting the timer.
            if (cardInfo.preferentialInfo != null && cardInfo.preferentialInfo?.totalSeconds != 0L) {
                holder.preferentialLayout.visibility = View.VISIBLE
                // Here the title is joined to the countdown in one text view instead of having its
                // own view.
                val title = if(cardInfo.preferentialInfo?.settingType == 0) "新客优惠" else if(cardInfo.preferentialInfo?.settingType == 1) "首单优惠" else ""
                // Starts the shared timer if no row has done so yet; diff is measured the same way
                // as in initActivitiesPreferentialInfoData.
                if (countDownTimer == null) startTimer(holder.preferentialLayout)
                val totalSeconds = cardInfo.preferentialInfo!!.totalSeconds!!
                val diff = totalSeconds - countDownCount //时间差秒
                // For example, totalSeconds 60 after 60 ticks gives diff 0, which hides the block
                // and sends 1 to the callback.
                if (diff <= 0) {
                    holder.preferentialLayout.visibility = View.GONE
                    callback?.callback(1)
                    return
                }
                holder.preferentialCountDownText.text = title+"，距开始：" + formatTime(diff)
            } else {
                holder.preferentialLayout.visibility = View.GONE
            }
            return
        }
        if (cardInfo.preferentialInfo != null && cardInfo?.preferentialInfo?.status == 2) {
            holder.preferentialLayout.visibility = View.VISIBLE
            holder.preferentialSpace.visibility = View.VISIBLE
            // discountType 0 shows the limited-time label. Any other value shows discountShow
            // followed by 折, so a discountShow of 8.5 becomes 8.5折.
            if (cardInfo.preferentialInfo?.discountType == 0) {
                holder.preferentialCountDownText.text = "限时"
            } else {
                holder.preferentialCountDownText.text = cardInfo.preferentialInfo?.discountShow.toString()+ '折'
            }
            return
        }
        holder.preferentialLayout.visibility = View.GONE
        holder.preferentialSpace.visibility = View.GONE
    }

    /**
     * Maps 1 to 4 to 天, 周, 月 and 年. Any other value gives an empty unit, so the period prints as a
     * bare number.
     */
    private fun getClassTimeUnit(limitClassTimeUnit: Int): String {
        var classUnit = ""
        when (limitClassTimeUnit) {
            1 -> classUnit = "天"
            2 -> classUnit = "周"
            3 -> classUnit = "月"
            4 -> classUnit = "年"
        }
        return classUnit
    }

    /**
     * Types 0 and any unknown value get the private class icon.
     */
    private fun getClassTypeIcon(classType: Int): Int {
        var classIcon = R.mipmap.elec_card_private_class_icon
        when (classType) {
            0 -> classIcon = R.mipmap.elec_card_private_class_icon
            1 -> classIcon = R.mipmap.elec_card_league_class_icon
            2 -> classIcon = R.mipmap.elec_card_small_class_icon
            3 -> classIcon = R.mipmap.elec_card_free_training_icon
        }
        return classIcon
    }

    /**
     * Holds a prepaid card row's views, looked up from item_eleccard_item_view; ivCardCoverbg is
     * bound to rl_card_cover and ivCardContainner to rl_card_container.
     */
    inner class ElecCardViewHolder : RecyclerView.ViewHolder{
        lateinit var llContent:View
        lateinit var ivCardCover:ImageView
        lateinit var ivCardCoverbg: View
        lateinit var ivCardContainner: View
        lateinit var tvCardName: TextView
        lateinit var tvClassCount: TextView //课时
        lateinit var tvClassUnit: TextView //课时有效期
        lateinit var tvOldPrice: TextView
        lateinit var tvSupportClass: TextView
        lateinit var tvPrice: TextView
        lateinit var ivCardType: ImageView
        lateinit var ivNewUser: ImageView //新用户
        lateinit var ivExperience: ImageView //体验课
        lateinit var viewBottom: View
        lateinit var preferentialLayout: LinearLayout
        lateinit var preferentialSpace : View
        lateinit var preferentialCountDownText: TextView
        constructor(view: View) : super(view){
            llContent = view.findViewById(R.id.ll_content)
            ivCardCover = view.findViewById(R.id.iv_eleccard_cover)
            ivCardCoverbg = view.findViewById(R.id.rl_card_cover)
            ivCardContainner = view.findViewById(R.id.rl_card_container)
            tvCardName = view.findViewById(R.id.tv_card_name)
            tvClassCount = view.findViewById(R.id.tv_class_count)
            tvClassUnit = view.findViewById(R.id.tv_class_unit)
            tvOldPrice = view.findViewById(R.id.tv_old_price)
            tvSupportClass = view.findViewById(R.id.tv_support_class)
            tvPrice = view.findViewById(R.id.tv_price)
            ivCardType = view.findViewById(R.id.iv_card_type)
            ivNewUser = view.findViewById(R.id.iv_user_new)
            ivExperience = view.findViewById(R.id.iv_experience)
            viewBottom = view.findViewById(R.id.view_bottom)
            preferentialLayout = view.findViewById(R.id.preferential_layout)
            preferentialSpace = view.findViewById(R.id.preferential_space)
            preferentialCountDownText = view.findViewById(R.id.preferential_countdown_text)
        }
    }


    //绑定活动
    private fun bindActivityHolder(viewHolder: ActivityViewHolder, bean: ActivityListModelInfo, position: Int) {
        // The handleBottomView call below repeats this spacer rule, so both give the same result.
        if (list.size > 1) {
            viewHolder.viewBottom.visibility =
                if (position == list.size - 1) View.VISIBLE
                else View.GONE
        }
        viewHolder.tvName.text = bean.name
        viewHolder.tvPrice.text = bean.salePrice.toString()
        // Unlike prepaid cards, the original price is always shown and struck through, even when
        // listPrice is 0.
        viewHolder.tvYuanjia.text = "原价:￥"+bean.listPrice
        viewHolder.tvYuanjia.getPaint().flags = Paint.STRIKE_THRU_TEXT_FLAG
        viewHolder.tvTags.text = bean.activitiesLabel
        // limitUseCrowd 1 shows the tag over the image, the same value the card rows use for their
        // new-user badge.
        if (bean.limitUseCrowd == 1) {
            viewHolder.tvImageTag.visibility = View.VISIBLE
        } else {
            viewHolder.tvImageTag.visibility = View.GONE
        }
        ImgLoader.display(context, bean.appLabelImage, viewHolder.ivHead)
        handleBottomView(viewHolder.viewBottom, position)
        // The buy button and the whole row open the same activity detail page with bean.id and
        // bean.shopId.
        viewHolder.tvRushbuy.setOnClickListener {
            if (!com.example.yyt_directly_plugin.util.ClickUtil.canClick()) {
                return@setOnClickListener
            }
            JumpFlutterPage.jumpActivityDetailPage(context as Activity, fragment, bean.id, bean.shopId)
        }
        viewHolder.llContent.setOnClickListener {
            if (!com.example.yyt_directly_plugin.util.ClickUtil.canClick()) {
                return@setOnClickListener
            }
            JumpFlutterPage.jumpActivityDetailPage(context as Activity, fragment, bean.id, bean.shopId)
        }

        // The section title shows only on the caller-marked first activity position.
        if(hasActivity && firstActivityPosition == position) {
            viewHolder.tvActivityTitle.visibility = View.VISIBLE
        }else {
            viewHolder.tvActivityTitle.visibility = View.GONE
        }
        // Bound last; it may return early after hiding the offer block.
        initActivitiesPreferentialInfoData(bean, viewHolder)
    }

    /**
     * Holds the views of an activity row (type 2), looked up from item_activity_item_view.
     */
    inner class ActivityViewHolder : RecyclerView.ViewHolder{
        lateinit var llContent:View
        lateinit var tvName: TextView
        lateinit var tvImageTag: TextView//图片上的标签
        lateinit var tvPrice: TextView
        lateinit var tvYuanjia: TextView
        lateinit var tvTags: TextView
        lateinit var tvRushbuy: TextView
        lateinit var tvActivityTitle: TextView
        lateinit var ivHead: ImageView
        lateinit var viewBottom: View
        lateinit var preferentialLayout: LinearLayout
        lateinit var preferentialTitle : TextView
        lateinit var preferentialCountDownText: TextView
        constructor(view: View) : super(view){
            llContent = view.findViewById(R.id.ll_content)
            tvName = view.findViewById(R.id.tv_name)
            tvImageTag = view.findViewById(R.id.tv_activity_tag)
            tvPrice = view.findViewById(R.id.tv_price)
            tvYuanjia = view.findViewById(R.id.tv_yuanjia)
            tvTags = view.findViewById(R.id.tv_tags)
            tvRushbuy = view.findViewById(R.id.tv_rushbuy)
            tvActivityTitle = view.findViewById(R.id.tv_activity_title)
            ivHead = view.findViewById(R.id.iv_avatar)
            viewBottom = view.findViewById(R.id.view_bottom)
            preferentialLayout = view.findViewById(R.id.preferential_layout)
            preferentialTitle = view.findViewById(R.id.preferential_title)
            preferentialCountDownText = view.findViewById(R.id.preferential_countdown_text)
        }
    }

    //绑定加载更多
    private fun bindLoadMoreHolder(holder: LoadMoreViewHolder, showMore: ActivityListBase, position : Int) {
        // When expanded is true, the row shows the collapse label and an up arrow. Otherwise the
        // label says how many more items are hidden; for example, expandedSize 3 gives 查看更多3项.
        if(showMore.expanded) {
            holder.tvMore.text ="收起"
            holder.ivMore.setImageResource(R.mipmap.icon_more_up)
        }else {
            holder.tvMore.text = "查看更多"+showMore.expandedSize+"项"
            holder.ivMore.setImageResource(R.mipmap.icon_more_down)
        }
        handleBottomView(holder.viewBottom, position)
        // A tap only posts the parsed ActivityListBase on the default EventBus; nothing in this
        // adapter changes the list in response.
        holder.llContent.setOnClickListener {
            EventBus.getDefault().post(showMore)
        }
        // Only the prepaid card load-more row, whose holderType is 0, is remembered in
        // eleccardLoadmoreView.
        if(showMore.holderType == VIEW_TYPE_LOADMORE_ELEC) {
            eleccardLoadmoreView = holder.llContent
        }
    }

    /**
     * With two or more items, the view shows only on the last position, for example position 4 of
     * 5. With zero or one item, its visibility is not touched.
     */
    fun handleBottomView(bottomView : View, position : Int) {
        if (list.size > 1) {
            bottomView.visibility = if (position == list.size - 1) View.VISIBLE
            else View.GONE
        }

    }

    /**
     * Holds the views of every load-more row type, looked up from item_activity_more_item_view.
     */
    inner class LoadMoreViewHolder : RecyclerView.ViewHolder{
        lateinit var llContent:View
        lateinit var tvMore: TextView
        lateinit var ivMore: ImageView
        lateinit var viewBottom: View
        constructor(view: View) : super(view){
            llContent = view.findViewById(R.id.ll_more)
            tvMore = view.findViewById(R.id.tv_more)
            ivMore = view.findViewById(R.id.iv_more)
            viewBottom = view.findViewById(R.id.view_bottom)
        }
    }

    /**
     * Resets the shared counter and starts a one-second ticker whose length is effectively
     * unbounded. Each tick adds a second and calls notifyDataSetChanged, so every visible row
     * rebinds and recomputes its remaining time. onFinish hides only the view passed in by the
     * bind that started the timer, then sends 1 to the callback.
     */
    private fun startTimer(view : View) {
        countDownCount = 0
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownCount++
                notifyDataSetChanged()
            }
            override fun onFinish() {
                view.visibility = View.GONE
                callback?.callback(1)
            }
        }.start()
    }
    /**
     * @param time 秒
     * @return 转化后的时间
     */
    private fun formatTime(time: Long) : String {
        // Hours are not capped at 24. For example, 3725 seconds gives 01:02:05 and 90000 seconds
        // gives 25:00:00.
        return String.format("%02d:%02d:%02d", time/60/60, time/60%60, time%60)
    }

    /**
     * Cancels and drops the shared timer. The next bind with an active offer starts a new one and
     * resets countDownCount to 0, so remaining times are measured afresh from that point.
     */
    fun stopTimers(type: Int) {
        countDownTimer?.cancel()
        countDownTimer = null

    }
}
