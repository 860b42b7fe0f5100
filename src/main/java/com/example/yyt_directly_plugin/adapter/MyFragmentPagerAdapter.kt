/*
 * Pager over a fixed fragment list. The count is the list size, or zero when the list is null;
 * with a zero count the pager never asks getItem for a page.
 */
package com.example.yyt_directly_plugin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.example.yyt_directly_plugin.base.AppBaseFragment

/**
 * Pages of a tab fragment, one per list entry.
 */
class MyFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<AppBaseFragment>?) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments!![position]

    override fun getCount(): Int = fragments?.size ?: 0
}
