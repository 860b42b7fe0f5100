/*
 * Binds each post-notice record to a row: a round avatar, the post title, the notice content and
 * the creation date formatted as yyyy-MM-dd. The layout id comes from the constructor, and the
 * Context is used only for the avatar load.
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
import com.example.yyt_community_plugin.bean.TzNoticeBean;

import java.util.List;

public class TzNoticeAdapter extends BaseQuickAdapter<TzNoticeBean.DataDTO.RecordsDTO, BaseViewHolder> {

    private Context context;

    public TzNoticeAdapter(Context context, int layoutResId, List<TzNoticeBean.DataDTO.RecordsDTO> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TzNoticeBean.DataDTO.RecordsDTO item) {
        ImageView iv = helper.getView(R.id.head);
        showGlide(context, iv, item.getHeadurl());
        helper.setText(R.id.title, item.getTzTitle());
        helper.setText(R.id.content, item.getContent());
        // The date is shown as year-month-day only, for example 2024-05-01.
        helper.setText(R.id.date, TimeUtils.parseServerTime(item.getCreatedate(), "yyyy-MM-dd"));

    }

    /**
     * The request applies only the circle-crop options, so the avatar is drawn as a circle.
     */
    public static void showGlide(Context mContext, ImageView imageView, String image) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img1).error(R.drawable.touxiang_pg);
        //设置Imageview为圆形
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(image).apply(options).into(imageView);

    }
}
