/*
 * A singleton drives a floating broadcast bar. show attaches the bar to an activity's content
 * frame, and start either puts an item's text and avatar into the bar or queues the item if one is
 * already playing. Playback is a chain of animations: fadeIn, then a pause of stayDuration, then
 * startTranslateX scrolls text that is wider than the screen, then fadeOut. After
 * endToStartDuration the next queued item starts, or the native side is told the bar is hidden.
 * The steps share isRunning, data, textView, imageView and floatingView, and show must run before
 * start, since the views are lateinit and requireActivity needs activity.
 */
package com.beltavan.yyt.module.broadcast

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.beltavan.yyt.R
import com.beltavan.yyt.util.BroadcastNativeSupport

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 广播悬浮条管理器
object BroadcastUtil {

    /**
     * Assigned only when show first inflates the bar; reading either view before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textView: TextView
    lateinit var imageView: ImageView
    /**
     * Set by start for the playing item and reused by show to reload the avatar after the bar
     * moves to another activity.
     */
    private var imageUrl:String? = null                                                 //图片url
    /**
     * True from start until endToStartDuration after fade-out ends; while it is true, new items go
     * to data instead of playing.
     */
    var isRunning: Boolean = false
    var activity: Activity? = null
    internal var floatingView: View? = null
    /**
     * FIFO queue: fadeOut always takes index 0 next.
     */
    var data: MutableList<BroadcastEntityInfoBroadItems> = mutableListOf()
    /**
     * Milliseconds of scroll per pixel of travel, so 300 px of travel takes 2700 ms.
     */
    private val speed = 9f

    /**
     * Throws NullPointerException if show has not stored an activity yet.
     */
    private fun requireActivity():Activity{
        return activity!!
    }

    /**
     * Makes the bar visible before starting, so fadeOut's visibility check lets the queue continue
     * afterwards.
     */
    fun showNext(item: BroadcastEntityInfoBroadItems) {
        hide(false)
        start(item)
    }

    internal fun start(item: BroadcastEntityInfoBroadItems) {
        if (isRunning) {
            // 如果当前广播正在播出，那么将新的放到队列准备去执行
            Log.d("BroadcastUtil", "start but isRunning")
            data.add(item)
        } else {
            isRunning = true
            textView.text = item.content
            imageUrl = item.imageUrl
            fadeIn()
        }
        // Runs on both branches; in the queued branch imageUrl still holds the playing item's url.
        Glide.with(requireActivity().applicationContext)
                .load(imageUrl)
                .apply(RequestOptions().placeholder(R.mipmap.icon_default_header_img))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }

    // 渐显动画
    private fun fadeIn() {
        val animator = ObjectAnimator.ofFloat(floatingView, "alpha", 0f, 1f)
        animator.duration = fadeInFadeOutDuration
        // Update listeners fire once per frame, and alpha reaches 1f only on the final frame,
        // which is when the pause and scroll are scheduled.
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            if (value >= 1f) {
                GlobalScope.launch {
                    // 等待一定时间后开始横向移动动画
                    delay(stayDuration)
                    // 切到主线程来执行ui的代码
                    withContext(Dispatchers.Main) {
                        startTranslateX()
                    }
                }
            }
        }
        animator.start()
    }

    // 文本超出屏幕时横向移动，否则直接淡出
    internal fun startTranslateX() {
        // Measures the text at 13 times the display density, so at density 3 the paint size is 39
        // px.
        val stringSize = calculateTextWidth(requireActivity(),textView.text.toString(),13f)
        // Overflow past the screen plus the px_110 dimension. A 1200 px text on a 1080 px screen
        // with a 110 px dimension gives 230 px, scrolled left over 2070 ms.
        val endX = stringSize - getScreenWidth(requireActivity()) + requireActivity().resources.getDimension(R.dimen.px_110)
        if (endX > 0) {
            translateHorizontal(textView, -endX, (endX * speed).toLong())
        } else {
            floatingView?.let { fadeOut(it) }
        }
    }

    // 横向移动动画
    private fun translateHorizontal(view: View, endX: Float, duration: Long) {
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, endX)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // endX is negative and the interpolation is linear from 0, so this holds only on the
            // last frame.
            if (value <= endX) {
                GlobalScope.launch {
                    // 等待一定时间后开始淡出动画
                    delay(stayDuration)
                    // 切到主线程来执行ui的代码
                    withContext(Dispatchers.Main) {
                        floatingView?.let { fadeOut(it) }
                    }
                }
            }
        }
        animator.start()
    }

    // 渐隐动画
    internal fun fadeOut(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.duration = fadeInFadeOutDuration
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // True only on the final frame, once the bar is fully transparent.
            if (value <= 0f) {
                GlobalScope.launch {
                    delay(endToStartDuration)
                    // Cleared before start is called below, so start plays the item instead of
                    // re-queuing it.
                    isRunning = false
                    // 切到主线程来执行ui的代码
                    withContext(Dispatchers.Main) {
                        // 此处有坑，文本是通过属性动画移动文本控件，而不是控件的滚动
                        // 所以每次移动完毕之后，需要将控件重置到原始位置，达成循环动画的效果
                        textView.translationX = 0f
                        // If hide(true) made the bar GONE, the chain stops here, and queued items
                        // stay in data and broadcastDidHidden is not called.
                        if (floatingView?.visibility == View.VISIBLE) {
                            if(data.isNotEmpty()){
                                val items = data.get(0)
                                // start must run before removeAt, since start reads the item by
                                // reference; with isRunning false it does not append, so index 0
                                // is still this item.
                                start(items)
                                data.removeAt(0)
                            }else{
                                // The queue is empty, so the native side is told playback has
                                // finished.
                                BroadcastNativeSupport.broadcastDidHidden()
                            }
                        }
                    }

                }
            }
        }
        animator.start()
    }

    @JvmStatic
    fun resetMargin(pageName:String){
        val resources = requireActivity().resources

        if(pageName.contains("my_order_list_page")){
            resources?.let {
                resetMargin(resources.getDimension(R.dimen.px_335))
            }
        }else if(pageName.contains("my_course_time")){
            resources?.let {
                resetMargin(resources.getDimension(R.dimen.px_250))
            }
        }else if(pageName.contains("my_curriculum_page")){
            resources?.let {
                resetMargin(resources.getDimension(R.dimen.px_240))
            }
        }else if(pageName.contains("train_record_page")){
            resources?.let {
                resetMargin(resources.getDimension(R.dimen.px_250))
            }
        }else if(pageName.contains("clock_in_page")){
            resources?.let {
                resetMargin(resources.getDimension(R.dimen.px_185))
            }
        }else{
            resources?.let {
                resetMargin(resources.getDimension(R.dimen.px_150))
            }
        }
    }

    @JvmStatic
    fun resetMargin(poiY:Float){

        // Moves the bar down from its attached position in the content frame by the given number
        // of pixels.
        floatingView?.translationY = poiY

    }
    @JvmStatic
    fun hide(hidden:Boolean){
        if (hidden) {
            floatingView?.visibility = View.GONE

        } else {
            floatingView?.visibility = View.VISIBLE

        }
    }

    @JvmStatic
    fun show(activity: Activity) {
        // Stored for every later call through requireActivity.
        this.activity = activity

        // Returns without attaching when the content view is missing or is not a FrameLayout.
        val root = getActivityRoot(activity)?:return
        // The bar is inflated only once; on later calls the same view is detached from its
        // previous parent, because a view can have only one parent.
        if (floatingView == null) {
            floatingView = LayoutInflater.from(activity).inflate(R.layout.layout_broadcast_bar, null)
            imageView = floatingView?.findViewById<ImageView>(R.id.imageView)?:return
            textView = floatingView?.findViewById<TextView>(R.id.textView)?:return

            floatingView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)


        } else {
            (floatingView!!.parent as ViewGroup).removeView(floatingView)
        }

        root.addView(floatingView)
        // Reloads the last item's avatar into the reattached bar.
        Glide.with(requireActivity().applicationContext)
                .load(imageUrl)
                .apply(RequestOptions().placeholder(R.mipmap.icon_default_header_img))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        // Called after every attach, so the native side is notified here as well as when the queue
        // drains.
        BroadcastNativeSupport.broadcastDidHidden()
    }

    private fun getActivityRoot(activity: Activity?): FrameLayout? {
        return if (activity != null) {
            try {
                // A content view that is not a FrameLayout makes the cast throw; the catch turns
                // that into null.
                activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    private fun getScreenWidth(activity: Activity):Int{
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(display)

        return display.widthPixels
    }

    private fun calculateTextWidth(activity: Activity, text : String, fontSize : Float) : Float {
        val paint = Paint()

        // Converts the font size to pixels with the display density, so the width is in the same
        // units as the screen width.
        paint.textSize = fontSize * activity.getResources().getDisplayMetrics().density
        return paint.measureText(text)
    }

    /**
     * Pause after fade-in before the scroll starts, and again after the scroll before fade-out.
     */
    private const val stayDuration = 1500L
    /**
     * Gap between fade-out ending and the next queued item starting.
     */
    private const val endToStartDuration = 1500L
    private const val fadeInFadeOutDuration = 600L
}
