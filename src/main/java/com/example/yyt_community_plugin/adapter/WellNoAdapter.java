/*
 * Renders one list mixing header rows and entry rows from WellNoBean. Type 1 uses item_jing_title
 * and shows getName(), and type 2 uses item_jing and shows getSqname(). Both layouts write into a
 * view with id title. The type numbers must match the item type each bean reports.
 */
package com.example.yyt_community_plugin.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.WellNoBean;

import java.util.List;

public class WellNoAdapter extends BaseMultiItemQuickAdapter<WellNoBean, BaseViewHolder> {

    public WellNoAdapter(List<WellNoBean> data) {
        super(data);
        addItemType(1, R.layout.item_jing_title);
        addItemType(2, R.layout.item_jing);
    }

    @Override
    protected void convert(BaseViewHolder helper, WellNoBean item) {
        int viewType = helper.getItemViewType();
        // Any type other than 1 or 2 binds no text, so such a row keeps its inflated content.
        switch (viewType) {
            case 1:
                helper.setText(R.id.title,item.getName());
                break;
            case 2:
                helper.setText(R.id.title,item.getSqname());
                break;
        }
    }
}
