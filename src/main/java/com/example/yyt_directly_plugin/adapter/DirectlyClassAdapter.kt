/*
 * Binds ClassItemBean entries into the rows of a RecyclerView list. Each bind fills the name,
 * tags, prices, time range, calories, master picture, a remaining-seats badge and a status badge,
 * and a tap on a row posts an EventBus event. Rows whose bean carries an active new-customer or
 * first-order offer show a countdown. One adapter-wide CountDownTimer drives it: it starts on the
 * first such bind, adds one to countDownCount every second and rebinds the whole list. Each row
 * shows its totalSeconds minus that shared count, and the callback gets true once a countdown runs
 * out; stopTimers ends the ticking.
 */
package com.example.yyt_directly_plugin.adapter

import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.base.RecyclerAdapter
import com.example.yyt_directly_plugin.data.ClassItemBean
import com.example.yyt_directly_plugin.dialog.CheckShopDialogFragment
import com.example.yyt_directly_plugin.event.MessageValueEvenbus
import com.example.yyt_directly_plugin.interfaces.CommonCallback
import com.example.yyt_directly_plugin.util.ImgLoader
import org.greenrobot.eventbus.EventBus

class DirectlyClassAdapter constructor(context: Context) : RecyclerAdapter(context) {

    /**
     * A value of 2 selects the second background and text colour for the remaining-seats badge;
     * any other value uses the default pair.
     */
    var type = 0
    /**
     * Sent as a string alongside the class id in the row-tap event.
     */
    var shopId = 0
    /**
     * Receives true when a row's countdown reaches zero or the shared timer finishes.
     */
    var callback: CommonCallback<Boolean>? = null
    override fun getResId(viewType: Int): Int {
        return R.layout.item_directly_class_view
    }

    /**
     * Sets up a list whose badge style, shop id and expiry callback are fixed from construction
     * on.
     */
    constructor(context: Context, type: Int, shopId: Int, callback: CommonCallback<Boolean>) : this(context) {
        this.context = context
        this.type = type
        this.shopId = shopId
        this.callback = callback
    }

    override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun executeHolder(holder: Any, item: Any, position: Int) {
        holder as ViewHolder
        val bean = item as ClassItemBean
        // With one item or none, the bottom view's visibility is left as the layout or an earlier
        // bind set it; otherwise only the last row shows it.
        if (list.size > 1) {
            if (position == list.size - 1) {
                holder.viewBottom.visibility = View.VISIBLE
            } else {
                holder.viewBottom.visibility = View.GONE
            }
        }
        holder.tvName.text = bean.name
        var des = ""
        // A null or empty list gives an empty tag line, and every label is
        // followed by a space.
        bean.labels?.forEach { s ->
            des += "$s "
        }
        holder.tvTags.text = des
        holder.tvMoney.text = "￥" + bean.price
        // The struck-through list price appears only when it is non-empty, so a recycled row never
        // keeps an old price.
        if (bean.listPrice != null && !TextUtils.isEmpty(bean.listPrice)) {
            holder.tvListMoney.visibility = View.VISIBLE
            holder.tvListMoney.setText("￥" + bean.listPrice)
            holder.tvListMoney.paintFlags = holder.tvListMoney.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.tvListMoney.visibility = View.GONE
        }
        // Shows as start and end joined by a hyphen, using each value's string form.
        holder.tvTime.text = bean.classStartTime.toString() + "-" + bean.classEndTime
        holder.tvKcal.text = bean.kcal.toString() + "kcal"
        ImgLoader.display(context, bean.masterPic, holder.ivHead)

        initProgressText(holder.tvProgress, bean)
        initSataText(holder.tvYuyue, bean)
        holder.itemView.setOnClickListener {
            // Carries the key, the group class id and the shop id for whichever subscriber handles
            // it.
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("jumpGroupDetail", bean.groupClassId.toString(), shopId.toString()))
        }

        initPreferentialInfoData(bean, holder)
    }

    private fun initPreferentialInfoData(
        bean: ClassItemBean,
        viewHolder: ViewHolder
    ) {
        // The offer block is shown only when the status is 1 and the settingType is 0 or 1; every
        // other case hides it.
        if (bean.preferentialInfo != null && !(bean.preferentialInfo?.status != 1 || (bean.preferentialInfo?.settingType != 0 && bean.preferentialInfo?.settingType != 1))
        ) {
            // A totalSeconds of zero means there is nothing to count down, so the block is hidden
            // without starting the timer.
            if (bean.preferentialInfo == null || bean.preferentialInfo!!.totalSeconds == 0L) {
                viewHolder.preferentialLayout.visibility = View.GONE
                return
            }
            viewHolder.preferentialLayout.visibility = View.VISIBLE

            if (bean.preferentialInfo!!.settingType == 0) {
                viewHolder.preferentialTitle.text = "新客专享优惠，仅限一次"
            } else if (bean.preferentialInfo!!.settingType == 1) {
                viewHolder.preferentialTitle.text = "首单专享优惠，仅限一次"
            }

            // Only the first qualifying bind starts the ticker. Later rows reuse it and read the
            // same countDownCount.
            if (countDownTimer == null) {
                startTimer(viewHolder.preferentialLayout)
            }

            // Example: with totalSeconds 90, after 30 ticks this is 60, and the row shows
            // 00:01:00.
            val formattedRemainingTime =
                bean.preferentialInfo!!.totalSeconds - countDownCount
            // This runs on every bind of an expired row, and the timer rebinds every second, so
            // the callback can be called again on each tick while the timer runs.
            if (formattedRemainingTime <= 0) {
                viewHolder.preferentialLayout.visibility = View.GONE
                callback?.callback(true)
                return
            }
            viewHolder.preferentialCountDownText.text = "距开始：" + formatTime(
                formattedRemainingTime
            )
        } else {
            viewHolder.preferentialLayout.visibility = View.GONE
        }
    }

    /**
     * Seconds elapsed since startTimer last ran; it is shared by every row's countdown.
     */
    var countDownCount = 0
    var countDownTimer: CountDownTimer? = null

    fun initProgressText(tvProgress: TextView, bean: ClassItemBean) {
        if (type == 2) {
            tvProgress.setBackgroundResource(R.mipmap.remain_count_bg2)
            tvProgress.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.group_remain_count_text_color2
                )
            )
        } else {
            tvProgress.setBackgroundResource(R.mipmap.remain_count_bg)
            tvProgress.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.group_remain_count_text_color
                )
            )
        }
        // The badge is enabled only while seats remain. Example: reservePeople 10 and
        // currentPeople 7 give "剩余3席".
        tvProgress.isEnabled = bean.currentPeople < bean.reservePeople
        tvProgress.setText("剩余" + (bean.reservePeople - bean.currentPeople) + "席")
    }

    private fun initSataText(tvYuyue: TextView, bean: ClassItemBean) {
        var reId: Int

        tvYuyue.setTextColor(ContextCompat.getColor(context, R.color.white))
        // Status 1 gives a fully opaque red badge. Statuses 3, 4, 5 and 7 use the same background
        // dimmed to 0.4 alpha, and any other status uses the end background with grey text.
        if (bean.status == 1) {
            reId = R.drawable.shape_yuyue_bg
            tvYuyue.setAlpha(1.0f)
            tvYuyue.setTextColor(ContextCompat.getColor(context, R.color.color_FF2242))
        } else if (bean.status == 3 || bean.status == 4 || bean.status == 5 || bean.status == 7) {
            reId = R.drawable.shape_yuyue_bg
            tvYuyue.setTextColor(ContextCompat.getColor(context, R.color.color_FF2242))
            tvYuyue.setAlpha(0.4f)
        } else {
            reId = R.drawable.shape_end_bg
            tvYuyue.setAlpha(1.0f)
            tvYuyue.setTextColor(ContextCompat.getColor(context, R.color.color_A3A3A9))
        }
        tvYuyue.text = bean.statusName
        tvYuyue.setBackgroundResource(reId)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var viewBottom: View
        var tvKcal: TextView
        var tvTime: TextView
        var tvName: TextView
        var tvMoney: TextView
        var tvListMoney: TextView
        var tvProgress: TextView
        var tvTags: TextView
        var tvYuyue: TextView
        var ivHead: ImageView
        var preferentialLayout: LinearLayout
        var preferentialTitle: TextView
        var preferentialCountDownText: TextView

        init {
            viewBottom = view.findViewById(R.id.view_bottom)
            tvKcal = view.findViewById(R.id.tv_kcal)
            tvTime = view.findViewById(R.id.tv_time)
            tvName = view.findViewById(R.id.tv_name)
            tvMoney = view.findViewById(R.id.tv_money)
            tvListMoney = view.findViewById(R.id.tv_list_money)
            tvProgress = view.findViewById(R.id.tv_progress)
            tvTags = view.findViewById(R.id.tv_tags)
            tvYuyue = view.findViewById(R.id.tv_yuyue)
            ivHead = view.findViewById(R.id.iv_avatar)
            preferentialLayout = view.findViewById(R.id.preferential_layout)
            preferentialTitle = view.findViewById(R.id.preferential_title)
            preferentialCountDownText = view.findViewById(R.id.preferential_countdown_text)
        }
    }

    /**
     * The context must be a FragmentActivity, or the cast throws; the dialog is shown through its
     * support fragment manager with a fixed tag.
     */
    fun showCheckShopFragment(data: String) {
        Log.e("data", "data==$data")
        val activity = context as FragmentActivity
        val livingCheckShopDialog = CheckShopDialogFragment()
        livingCheckShopDialog.initData(data)
        livingCheckShopDialog.show(activity.supportFragmentManager, "SkillPriceTipDialogFragment")
    }

    // Counts elapsed seconds and redraws the list so every countdown stays current
    private fun startTimer(
        view: View
    ) {
        // The count is reset here so that a timer started again after stopTimers counts from zero.
        countDownCount = 0
        // Because the total duration is Long.MAX_VALUE, the timer ticks once a second until it is
        // cancelled.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownCount++
                notifyDataSetChanged()
            }

            override fun onFinish() {
                // Only the layout passed in on the first qualifying bind is hidden here.
                view.visibility = View.GONE
                callback?.callback(true)
            }
        }.start()
    }

    // Formats a count of seconds as HH:mm:ss
    private fun formatTime(millis: Long): String {
        // Example: 3725 gives 62 here and 1 on the next line, then 62 % 60 = 2 and 3725 % 60 = 5,
        // so the result is "01:02:05"; the first field is not capped at 24.
        val seconds = millis / 60
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val remainingMillis = millis % 60

        return String.format("%02d:%02d:%02d", minutes, remainingSeconds, remainingMillis)
    }

    fun stopTimers() {
        // Clearing the field lets the next qualifying bind start a fresh timer.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
