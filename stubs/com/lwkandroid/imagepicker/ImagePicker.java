// Stand-in for lwkandroid ImagePicker (not served): starts the stand-in's picker activity for the result;
// the chosen images come back to the caller as ImageBeans under "ImageBeans", as the library's do.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;

public class ImagePicker {
    private ImagePickType type = ImagePickType.SINGLE;
    private int maxNum = 1;

    public ImagePicker pickType(ImagePickType type) {
        this.type = type;
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /**
     * The crop parameters are ignored in this stub, so images come back uncropped, unlike the
     * library, which crops them after the pick.
     */
    public ImagePicker doCrop(ImagePickerCropParams params) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.CAMERA, type == ImagePickType.ONLY_CAMERA)
                .putExtra(ImagePickerActivity.MAX, type == ImagePickType.MULTI ? maxNum : 1), requestCode);
    }
}
