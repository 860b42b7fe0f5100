package com.example.yyt_directly_plugin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.yyt_directly_plugin.R

/**
 * Address-row holder, declared at file level. It is separate from
 * DirectlyCoachAdapter.ViewHolder, which is nested inside that adapter.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val layout: RelativeLayout = view.findViewById(R.id.item_layout)
    val icon: ImageView = view.findViewById(R.id.address_icon)
    val title: TextView = view.findViewById(R.id.item_address_title)
    val address: TextView = view.findViewById(R.id.item_address_detail)
    val distance: TextView =view.findViewById(R.id.item_address_distance)
    val recentLabel: TextView =view.findViewById(R.id.item_address_label)
}
