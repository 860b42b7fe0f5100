/*
 * Loads each ImageBean's image path into the nine-grid ImageView through Glide, resized to the
 * width and height the grid passes in.
 */
package com.example.yyt_community_plugin.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.widget.ngv.INgvImageLoader;

public class GlideDisplayer implements INgvImageLoader<ImageBean> {
    @Override
    public void load(ImageBean data, ImageView imageView, int width, int height)
    {
        Glide.with(imageView.getContext())//建议传入上下文环境，也可传Activity或Fragment
                .load(data.getImagePath())//设置加载路径，可以是File路径，可以是Url，也可是Uri
                .apply(new RequestOptions().override(width, height))//设置规定的宽高
                .into(imageView);//设置需要显示的目标ImageView
    }

}
