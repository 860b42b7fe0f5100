/*
 * Pager title for MagicIndicator that adds scaling and bold text to the parent's color transition.
 * Entering grows the title from minScale to full size and leaving shrinks it back, with fake bold
 * on past the halfway point.
 */
package com.example.yyt_directly_plugin.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 支持缩放的
 */
class ScaleContactsPagerTitleView : ColorTransitionPagerTitleView {

    var minScale = 1f;
    private var mBlod = false;
    constructor(context: Context) : super(context) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // With minScale 0.8 and enterPercent 0.5, the scale is 0.8 + 0.2 × 0.5 = 0.9.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent
        setBlod(enterPercent >= 0.5f);
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent
        setBlod(leavePercent < 0.5f);
    }

    private fun setBlod(blod :Boolean) {
        if (mBlod != blod) {
            mBlod = blod;
            paint.isFakeBoldText = blod;
        }
    }


}
