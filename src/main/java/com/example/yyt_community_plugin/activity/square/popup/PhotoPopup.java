/*
 * Bottom sheet with photo, video and cancel rows. Photo and video call the matching SelectPhoto
 * method and then close the sheet, while cancel only closes it. The video row and view_video are
 * public fields, so a caller can reach them once onCreate has run.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SelectPhoto;
import com.lxj.xpopup.core.BottomPopupView;

public class PhotoPopup extends BottomPopupView {
    public RelativeLayout video;
    public View view_video;
    SelectPhoto selectPhoto;
    public PhotoPopup(Context context, SelectPhoto selectPhoto) {
        super(context);
        this.selectPhoto = selectPhoto;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout photo = findViewById(R.id.layout_photo);
        video = findViewById(R.id.layout_video);
        view_video = findViewById(R.id.view_video);
        RelativeLayout layout_cancel = findViewById(R.id.layout_cancel);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the caller acts while the sheet is still
                // closing.
                selectPhoto.photo();
                dismiss();
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPhoto.video();
                dismiss();
            }
        });
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_photo;
    }
}
