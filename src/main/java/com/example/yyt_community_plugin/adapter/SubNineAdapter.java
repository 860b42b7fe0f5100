/*
 * Feeds image URLs into a nine-grid view and loads each URL into its cell. Tapping a cell opens a
 * full-screen viewer over every image in the grid, starting at the tapped index. maxImageSize is
 * handed to the grid base class, which limits how many cells it shows.
 */
package com.example.yyt_community_plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.yyt_community_plugin.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.wjx.android.ninegridview.adapter.NineGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubNineAdapter extends NineGridAdapter<String> {
    private Context context;
    /**
     * Used as the host for the XPopup viewer, while context is used for Glide loads.
     */
    private Activity activity;

    public SubNineAdapter(int maxImageSize, Context context,Activity activity) {
        super(maxImageSize);
        this.context = context;
        this.activity = activity;
    }

    //初始化九宫格图片的时候使用
    @Override
    public void onBindData(View view, final int position, String url) {

        // Copies all grid URLs into a List<Object> on every bind, because the viewer takes an
        // object list. The copy holds every image, not just this cell's, so the user can page
        // through the whole set.
        final List<Object> pics = new ArrayList<>();
        for (int i = 0; i < getAllData().size(); i++) {
            pics.add(getAllData().get(i));
        }

        ImageView content = (ImageView) view.findViewById(R.id.layout_image);

        Glide.with(context).load(url).into(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击放大图片时使用
                new XPopup.Builder(activity)
                        .isTouchThrough(true)
                        .asImageViewer(content, position, pics, false, true, -1, -1, 10, true, Color.rgb(32, 36, 46),
                                new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                        // Always points the viewer back at the tapped cell's view,
                                        // whatever page is shown, so closing after paging animates
                                        // toward the image first tapped.
                                        popupView.updateSrcView(content);
                                    }
                                }, new SmartGlideImageLoader(true, R.mipmap.ic_launcher), null)
                        .show();
            }
        });
    }
}
