/*
 * Binds each community notice record to a row: a round avatar, the community name with the literal
 * "社区" appended, the notice content and the creation date formatted as yyyy-MM-dd. The row layout
 * id comes from the constructor. The Context is kept only for loading the avatar.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.bean.SqNoticeBean;

import java.util.List;

/**
 * 社区通知
 */
public class SqNoticeAdapter extends BaseQuickAdapter<SqNoticeBean.DataDTO.RecordsDTO, BaseViewHolder> {

    /**
     * Used only by showGlide to start the avatar load.
     */
    private Context context;

    public SqNoticeAdapter(Context context, int layoutResId, List<SqNoticeBean.DataDTO.RecordsDTO> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SqNoticeBean.DataDTO.RecordsDTO item) {
        ImageView iv = helper.getView(R.id.head);
        showGlide(context, iv, item.getHeadurl());
        helper.setText(R.id.sqName, item.getSqName() + "社区");
        helper.setText(R.id.content, item.getContent());
        // The server time string is passed through TimeUtils.parseServerTime and shown as a date
        // only, for example 2024-05-01 with no time of day.
        helper.setText(R.id.date, TimeUtils.parseServerTime(item.getCreatedate(), "yyyy-MM-dd"));

    }

    /**
     * The request applies only the circle-crop options, so the avatar is drawn as a circle inside
     * its ImageView.
     */
    public static void showGlide(Context mContext, ImageView imageView, String image) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1);
        //设置Imageview为圆形
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(image).apply(options).into(imageView);

    }
}
