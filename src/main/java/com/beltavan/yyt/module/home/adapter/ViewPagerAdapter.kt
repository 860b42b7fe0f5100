/*
 * Backs a ViewPager2 with a list the caller owns. The page count is read from that list on each
 * call, so it follows the list's current size.
 */
package com.beltavan.yyt.module.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One pager page per fragment of the list, in list order.
 */
class ViewPagerAdapter(activity: FragmentActivity, private val fragments: MutableList<Fragment>) :
  FragmentStateAdapter(activity) {

  override fun getItemCount(): Int = fragments.size

  override fun createFragment(position: Int): Fragment = fragments[position]
}
