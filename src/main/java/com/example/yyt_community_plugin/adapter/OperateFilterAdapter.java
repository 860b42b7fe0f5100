/*
 * Lists filter options in a popup with two row kinds from BaseMultiItemQuickAdapter: type 1 shows
 * a section title from msg, and type 2 shows an option's childMsg text with a check mark when
 * isCheck is true. Taps on an option row go to the adapter's child-click listener, and the check
 * state is read from the item on each bind.
 */
package com.example.yyt_community_plugin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.OperateFilterAdapterBean;

import java.util.List;

public class OperateFilterAdapter extends BaseMultiItemQuickAdapter<OperateFilterAdapterBean, BaseViewHolder> {
    public OperateFilterAdapter(List<OperateFilterAdapterBean> data) {
        super(data);
        addItemType(1, R.layout.item_popup_operate_filter_title);
        addItemType(2, R.layout.item_popup_operate_filter);

    }

    @Override
    protected void convert(BaseViewHolder helper, OperateFilterAdapterBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title, item.getMsg());
                break;
            case 2:
                ImageView ivSelected = helper.getView(R.id.selected);
                // Both states are set so a recycled row doesn't keep a previous item's check mark.
                if (item.isCheck()) {
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    ivSelected.setVisibility(View.GONE);
                }
                helper.setText(R.id.name, item.getChildMsg());
                helper.addOnClickListener(R.id.rlChild);
                break;
        }
    }
}
