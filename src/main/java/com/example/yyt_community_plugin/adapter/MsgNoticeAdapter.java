/*
 * Lists notification settings with two row kinds from BaseMultiItemQuickAdapter: type 1 is a
 * section title and type 2 is a community row with an on/off switch icon. Each item's type picks
 * the layout registered in the constructor.
 */
package com.example.yyt_community_plugin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.WellNoBean;

import java.util.List;

public class MsgNoticeAdapter extends BaseMultiItemQuickAdapter<WellNoBean, BaseViewHolder> {
    public MsgNoticeAdapter(List<WellNoBean> data) {
        super(data);
        addItemType(1, R.layout.item_msg_notice_title);
        addItemType(2, R.layout.item_msg_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, WellNoBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title, item.getName());
                break;
            case 2:
                ImageView iv = helper.getView(R.id.ivSwitch);
                // zsqTz "0" shows the closed icon and "1" the open one; an empty or other value
                // sets no icon here.
                if (!TextUtils.isEmpty(item.getZsqTz())) {
                    if (item.getZsqTz().equals("0")) {
                        iv.setImageResource(R.mipmap.icon_notice_close);
                    } else if (item.getZsqTz().equals("1")) {
                        iv.setImageResource(R.mipmap.icon_notice_open);
                    }
                }
                helper.setText(R.id.name, item.getSqname());
                // Taps on R.id.layout are passed to the adapter's child-click listener.
                helper.addOnClickListener(R.id.layout);
                break;
        }
    }
}
