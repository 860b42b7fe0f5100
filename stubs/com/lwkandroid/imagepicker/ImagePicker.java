// Stand-in for lwkandroid ImagePicker (not served): starts the system's image picker (or camera) for
// the result; the chosen image comes back as "ImageBeans" through ImagePickerResult.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;

import java.util.ArrayList;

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

    public ImagePicker doCrop(ImagePickerCropParams params) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = type == ImagePickType.ONLY_CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, type == ImagePickType.MULTI && maxNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Puts the picked image(s) of the system picker's result under "ImageBeans", as the library does. */
    public static Intent toResult(Intent data) {
        ArrayList<ImageBean> beans = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) beans.add(bean(data.getClipData().getItemAt(i).getUri()));
        } else if (data != null && data.getData() != null) {
            beans.add(bean(data.getData()));
        }
        return new Intent().putParcelableArrayListExtra("ImageBeans", beans);
    }

    private static ImageBean bean(Uri uri) {
        ImageBean bean = new ImageBean();
        bean.setImagePath(uri.toString());
        return bean;
    }
}
