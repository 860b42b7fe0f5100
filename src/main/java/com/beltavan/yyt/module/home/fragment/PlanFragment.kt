/*
 * onCreateView returns a new empty FrameLayout, so the page fills its slot in the pager while
 * drawing nothing and holding no state.
 */
package com.beltavan.yyt.module.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The page of the centre add button; it has no content of its own.
 */
class PlanFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    FrameLayout(inflater.context)
}
