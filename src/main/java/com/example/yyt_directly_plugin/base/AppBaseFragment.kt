/*
 * Turns fragment lifecycle callbacks and ViewPager visibility hints into visibility hooks for
 * subclasses, and keeps a main view that can be scrolled up to hide its top part.
 * setUserVisibleHint, onResume and onPause drive the hooks, and initPrepare gates the
 * first-visible hook. isNullView, setPaddingTop and setMainView share the fields that scrollToView
 * reads.
 */
package com.example.yyt_directly_plugin.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * 基础fragment
 */
open  class AppBaseFragment: Fragment() {

    /**
     * Cleared by the first onResume, so only later resumes can report onUserVisible.
     */
    var isFirstResume:Boolean = true
    private var isFirstVisible:Boolean = true //是否是第一次可见
    private var isFirstInvisible:Boolean = true //是否是第一次不可见
    var isPrepared = false  //标志位，标志已经初始化完成

    /**
     * Set by setMainView or directly by subclasses; scrollToView does nothing while it is null.
     */
    var baseMainView: View? = null
    /** 不显示布局时,mainView滚动的x坐标  */

    var mScrollX: Int = 0
    /** 不显示布局时,mainView滚动的y坐标 */
    var mScrollY: Int = 0
    private var paddingTop: Int = 0 // 收起状态时要偏移的top坐标
    /** 是否为null  */
    var isNull: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPrepare()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        // Only the fragment the pager marks visible reports a return to view.
        if (userVisibleHint) {
            onUserVisible()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            onUserInvisible()
        }
    }

    /**
     * The first true hint goes through initPrepare instead of onUserVisible, and the first false
     * hint goes to onFirstUserInvisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
                initPrepare()
            } else {
                onUserVisible()
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false
                onFirstUserInvisible()
            } else {
                onUserInvisible()
            }
        }
    }


    /**
     * 第一次fragment可见（进行初始化工作）
     */
    open fun onFirstUserVisible() {}

    /**
     * 第一次fragment不可见
     *
     */
    open fun onFirstUserInvisible() {}

    /**
     * fragment可见（切换回来或者onResume）
     */
    open fun onUserVisible() {

    }

    /**
     * fragment不可见（切换掉或者onPause）
     */
    open fun onUserInvisible() {

    }

    /**
     * The first call only sets isPrepared, and any later call runs onFirstUserVisible. The hook
     * therefore waits until both onActivityCreated and the first visible hint have called in, in
     * either order.
     */
    @Synchronized
     open fun initPrepare() {
        if (isPrepared) {
            onFirstUserVisible()
        } else {
            isPrepared = true
        }
    }


    /**
     * With paddingTop 120 and true, this scrolls the main view to (0, 120). Otherwise isNull is
     * false, so scrollToView ignores (0, 0) and restores the offsets saved by setMainView.
     */
    open fun isNullView(isNullView: Boolean) {
        if (isNullView && paddingTop > 0) {
            isNull = true
            scrollToView(0, paddingTop)
        } else {
            isNull = false
            scrollToView(0, 0)
        }
    }


    /**
     * Saves the view's scroll position at this moment as the one isNullView restores.
     */
    protected open fun setMainView(mainView: View) {
        baseMainView = mainView
        mScrollX = baseMainView!!.scrollX
        mScrollY = baseMainView!!.scrollY
    }

    fun scrollToView(x: Int, y: Int) {
        if (baseMainView != null) {
            if (isNull) {
                baseMainView!!.scrollTo(x, y)
            } else {
                baseMainView!!.scrollTo(mScrollX, mScrollY)
            }
        }
    }

    protected open fun setPaddingTop(paddingTop: Int) {
        this.paddingTop = paddingTop
    }


    open fun onBackPressed() {

    }

    open fun updateView() {

    }

    open fun updateView(lat: String,lon:String,cityCode: String, shopId:Long) {

    }

    open fun clearData(){

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun showToast(message:String){
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show()
    }


}
