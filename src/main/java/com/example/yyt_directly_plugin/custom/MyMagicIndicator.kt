/*
 * Builds a tab strip for a ViewPager: scaling text titles with a line indicator drawn under them.
 * initLineIndicator and initTextIndicator only store values in fields. initIndicator then installs
 * a CommonNavigator whose adapter reads those fields when it builds title views and the indicator,
 * so call the two setters first. Sizes are held in dp and converted to pixels when views are
 * built, and colors are held as resource IDs. Tapping a title moves mViewPager to that page, while
 * selectIndex moves the strip itself without touching the pager.
 */
package com.example.yyt_directly_plugin.custom

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.util.DpUtil
import com.example.yyt_directly_plugin.view.MyLinePagerIndicator
import com.example.yyt_directly_plugin.view.ScaleContactsPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MyMagicIndicator : MagicIndicator {
    /**
     * Size fields are in dp and become pixels through DpUtil.dp2pxFloat in createIPagerIndicator.
     */
    var lineWidth = 22f
    var lineHeight = 5f
    var roundRadius = 5f
    var textSize = 16f
    /**
     * Color fields hold color resource IDs, not color values, and are resolved with
     * ContextCompat.getColor when views are built.
     */
    var normalColor = R.color.color_74757E
    var selectedColor = R.color.textColor
    var startColor = R.color.color_FF2242
    /**
     * Set only by initIndicator and read by the title click listeners it creates.
     */
    lateinit var mViewPager: ViewPager

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    /**
     * 配置line属性
     */
    fun initLineIndicator(
        lineWidth: Float,
        lineHeight: Float,
        roundRadius: Float,
        @ColorRes startColor: Int
    ) {
        this.lineWidth = lineWidth
        this.lineHeight = lineHeight
        this.roundRadius = roundRadius
        // Resource IDs are positive, so passing 0 or a negative value keeps the default color; the
        // three sizes are always replaced.
        if (startColor > 0) this.startColor = startColor
    }

    /**
     * 配置text属性
     */
    fun initTextIndicator(
        textSize: Float,
        @ColorRes
        normalColor: Int,
        @ColorRes
        selectedColor: Int
    ) {
        this.textSize = textSize
        // Same rule as startColor: a non-positive ID leaves the current color unchanged, while
        // textSize is always replaced.
        if (normalColor > 0) this.normalColor = normalColor
        if (selectedColor > 0) this.selectedColor = selectedColor
    }

    /**
     * 初始化indicator
     * titles  标题List
     * mViewPager ViewPager
     */
    fun initIndicator(mViewPager: ViewPager, titles: List<String>?, isEqual: Boolean) {
        this.mViewPager = mViewPager
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // titles must be non-null here, and the tab count equals its size.
                return titles!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return createIPagerTitleView(context, titles, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return createIPagerIndicator(context)

            }
        }
        //指示器是否居中
        commonNavigator.isAdjustMode = isEqual
        // Assigning navigator attaches the new CommonNavigator to this MagicIndicator, replacing
        // any earlier one.
        this.navigator = commonNavigator
    }

    protected fun createIPagerIndicator(context: Context): IPagerIndicator {
        val indicator = MyLinePagerIndicator(context)
        indicator.mode = 2
        // Each dp field is converted at creation time, so later changes to the fields only affect
        // indicators built afterwards.
        indicator.lineWidth = DpUtil.dp2pxFloat(getContext(), lineWidth)
        indicator.lineHeight = DpUtil.dp2pxFloat(getContext(), lineHeight)
        indicator.roundRadius = DpUtil.dp2pxFloat(getContext(), roundRadius)
        indicator.setColorStart(ContextCompat.getColor(getContext(), startColor))
        return indicator
    }

    //创建indicator title
    protected fun createIPagerTitleView(context: Context, titles: List<String>?, index: Int): IPagerTitleView {
        //设置滚动文字标题
        val patternView = ScaleContactsPagerTitleView(context)
        //正常颜色
        if (titles!![index] == "休") {
            // A title of exactly "休" uses selectedColor as its normal color, so it shows the
            // selected color even when unselected; other titles use normalColor.
            patternView.normalColor =
                ContextCompat.getColor(getContext(), selectedColor)
        } else {
            patternView.normalColor =
                ContextCompat.getColor(getContext(), normalColor)
        }
        //选中颜色
        patternView.selectedColor =
            ContextCompat.getColor(getContext(), selectedColor)
        // titles is known non-null here because of the !! check above.
        patternView.text = titles[index]
        patternView.textSize = textSize
        // The listener captures index, so each title always sends the pager to its own position.
        patternView.setOnClickListener {
            //切换时修改ViewPager的游标位置
            mViewPager.currentItem = index
        }
        return patternView
    }

    fun selectIndex(index: Int) {
        // Selects index and then reports a scroll with zero offset, which puts the strip at rest
        // on that tab without changing mViewPager.
        onPageSelected(index)
        onPageScrolled(index, 0f, 0)
    }
}
