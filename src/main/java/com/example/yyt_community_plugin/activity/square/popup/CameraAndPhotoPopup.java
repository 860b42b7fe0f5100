/*
 * Bottom sheet with three rows from its layout: choose a picture, take a photo, or cancel.
 * onCreate wires the first two rows to call the CameraAndPhoto callback given at construction and
 * then close the sheet, while cancel only closes it.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.CameraAndPhoto;
import com.lxj.xpopup.core.BottomPopupView;

//选择图片或拍照
public class CameraAndPhotoPopup extends BottomPopupView {
    CameraAndPhoto selectPhoto;
    /**
     * Public, but assigned only in onCreate, so it stays null until the popup's content has been
     * created.
     */
    public RelativeLayout camera;
    public CameraAndPhotoPopup(Context context, CameraAndPhoto selectPhoto) {
        super(context);
        this.selectPhoto=selectPhoto;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout photo=findViewById(R.id.layout_photo);
        camera=findViewById(R.id.layout_camera);
        RelativeLayout cancel=findViewById(R.id.layout_cancel);
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it fires while the sheet is still showing.
                selectPhoto.photo();
                dismiss();
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto.camera();
                dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_photo_and_camera;
    }


}
