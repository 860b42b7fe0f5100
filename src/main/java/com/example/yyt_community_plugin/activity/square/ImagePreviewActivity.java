/*
 * Shows one image full-screen from the URL passed under PARAM_IMAGE_URL. initView reads the URL
 * and wires a close button and an info button that opens SaveLocalPopup. initData loads the image
 * with Glide and depends on imageUrl having been read in initView.
 */
package com.example.yyt_community_plugin.activity.square;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.popup.SaveLocalPopup;
import com.example.yyt_community_plugin.base.BAty;
import com.lxj.xpopup.XPopup;

public class ImagePreviewActivity extends BAty {

    /**
     * Intent extra key the caller must use for the image URL.
     */
    public static final String PARAM_IMAGE_URL = "ImagePreviewActivity_param_image_url";
    private String imageUrl = "";

    private ImageView ivPreviewImage;

    @Override
    public int initLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView() {
        // If the extra is missing this is null, which replaces the empty default.
        imageUrl = getIntent().getStringExtra(PARAM_IMAGE_URL);
        ivPreviewImage = (ImageView) findViewById(R.id.iv_preview_image);

        findViewById(R.id.iv_preview_close).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_preview_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the same URL shown here, plus the value 1.
                new XPopup.Builder(ImagePreviewActivity.this).asCustom(new SaveLocalPopup(ImagePreviewActivity.this, imageUrl,1)).show();
            }
        });
    }

    @Override
    public void initData() {
        // The image is cached on disk for every variant, and the memory cache is skipped.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.heimingdan_icon)
                .error(R.mipmap.heimingdan_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
        Glide.with(context).load(imageUrl).apply(options).into(ivPreviewImage);
    }

}
