/*
 * Builds a tabbed screen from a ViewPager and a MyMagicIndicator. Subclasses give the titles and
 * fragments, and intViews wires the indicator, the pager adapter and the page listener, then opens
 * tab tabIndex. The listener keeps tabIndex and currFragment on the selected page. Setting
 * isNoInitView before the view is created skips that setup in onCreateView, leaving the subclass
 * to call intViews itself.
 */
package com.example.yyt_directly_plugin.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.example.yyt_directly_plugin.R
import com.example.yyt_directly_plugin.adapter.MyFragmentPagerAdapter
import com.example.yyt_directly_plugin.custom.MyMagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

abstract class BaseTabFragment : AppBaseFragment() {
    protected var mViewPager: ViewPager? = null
    protected var mIndicator: MyMagicIndicator? = null

    //当前显示的fragment
    protected var currFragment: AppBaseFragment? = null
    protected var tabIndex: Int = 0 //选中下标
    protected var titles: List<String>? = null
    var mViewList: List<AppBaseFragment>? = null
    var isNoInitView: Boolean = false

    open fun initLayoutId(): Int {
        return R.layout.dialog_base_tab_view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(initLayoutId(), container, false)
        initFindView(rootView)
        baseMainView = rootView
        if (!isNoInitView) {
            intViews()
        }
        return rootView
    }


    open fun initFindView(view: View) {
        mViewPager = view.findViewById(R.id.viewPager)
        mIndicator = view.findViewById(R.id.indicator)
    }

    /**
     * Order matters here: the list step must fill titles and mViewList before the indicator and
     * adapter read them, and the pager needs its adapter before currentItem is set.
     */
    open fun intViews() {
        initViewList()
        mIndicator?.initIndicator(mViewPager!!, titles, isEqual())
        initViewPage()
        ViewPagerHelper.bind(mIndicator, mViewPager)
        mViewPager!!.currentItem = tabIndex
    }

    private fun initViewList() {
        clearFragment()
        titles = initTabTitle()
        // A null title list throws here.
        val size = titles!!.size
        mViewList = initTabFragment()
        mViewList?.let { list ->
            if (!list.isEmpty()) {
                currFragment = mViewList!![0]
            }
        }
    }

    private fun initViewPage() {
        mViewPager!!.let {
            it.removeAllViews()
            it.clearOnPageChangeListeners()
            // Clearing listeners first keeps a repeated intViews run from stacking page listeners;
            // the pages are managed by childFragmentManager.
            it.adapter = MyFragmentPagerAdapter(childFragmentManager, mViewList)
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Moves tabIndex and currFragment to the shown page before telling the subclass.
                override fun onPageSelected(position: Int) {
                    tabIndex = position
                    currFragment = mViewList!![position]
                    selectIndex(position)
                }
            })
            // Requires initTabFragment to return at least one fragment.
            currFragment = mViewList!![0]
        }
    }


    protected abstract fun initTabTitle(): List<String>?
    protected abstract fun isEqual(): Boolean
    protected abstract fun selectIndex(index: Int)
    protected abstract fun initTabFragment(): List<AppBaseFragment>?


    /**
     * 清空fragment
     */
    private fun clearFragment() {
        // There is nothing to remove on the first build.
        if (mViewList == null) {
            return
        }
        for (fragment in mViewList!!) {
            val ft = childFragmentManager.beginTransaction()
            ft.remove(fragment)
        }
    }
}
