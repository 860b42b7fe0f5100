/*
 * Shows members grouped under headers. Type 1 rows are headers whose label is chosen from the
 * remark code. Type 2 rows show the member's name, an identity tag colored from the bean and an
 * avatar. Taps on a member row's container are registered with the adapter, and reach the child
 * click listener the caller sets.
 */
package com.example.yyt_community_plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.UserFilterAdapterBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserFilterAdapter extends BaseMultiItemQuickAdapter<UserFilterAdapterBean, BaseViewHolder> {


    private Activity mContent;

    public UserFilterAdapter(Activity context, List<UserFilterAdapterBean> data) {
        super(data);
        this.mContent = context;
        addItemType(1, R.layout.item_popup_user_filter_title);
        addItemType(2, R.layout.item_popup_user_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFilterAdapterBean item) {

        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                // Remark "5" gives the admin header and "2" the member header. Any other value
                // sets nothing, so the title keeps its inflated text or, on a recycled holder, the
                // last text set.
                if (item.getRemark().equals("5")) {
                    helper.setText(R.id.title, "管理员");
                } else if (item.getRemark().equals("2")) {
                    helper.setText(R.id.title, "社区成员");
                }
                break;
            case 2:
                helper.setText(R.id.name, item.getUserName());
                TextView identity = helper.getView(R.id.identity);
                identity.setText(item.getRemark());
                // The colour field is expected as hex digits without '#'. For example "FF2242"
                // becomes #FF2242, and Color.parseColor throws on any other form.
                identity.setBackgroundColor(Color.parseColor("#" + item.getColour()));
                // Registers the row container so that its taps go to the adapter's
                // OnItemChildClickListener instead of being handled here.
                helper.addOnClickListener(R.id.rlChild);


                CircleImageView iv = helper.getView(R.id.head);
                showGlide(mContent, iv, item.getGrheadUrl());
                break;
        }
    }

    /**
     * Plain load with a placeholder and an error icon and no crop. In the member rows the round
     * look comes from the CircleImageView itself.
     */
    public static void showGlide(Context mContext, ImageView imageView, String image) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1);
        Glide.with(mContext).load(image).apply(requestOptions).into(imageView);

    }
}
