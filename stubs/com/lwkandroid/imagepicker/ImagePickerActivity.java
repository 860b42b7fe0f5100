// Stand-in for lwkandroid ImagePicker's picker screen (not served): opens the system's image picker (or the
// camera) and hands the chosen images, at most MAX, back to its caller as ImageBeans under "ImageBeans"; a
// camera shot is the camera's returned picture, saved in the cache directory.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lwkandroid.imagepicker.data.ImageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    static final String CAMERA = "camera", MAX = "maxNum";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        int max = getIntent().getIntExtra(MAX, 1);
        // No EXTRA_OUTPUT goes to the camera, so Android returns only a small thumbnail Bitmap in
        // the "data" extra, and that thumbnail is what gets saved, unlike the library, which
        // captures a full-size photo to a file.
        startActivityForResult(getIntent().getBooleanExtra(CAMERA, false) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ImageBean> beans = new ArrayList<>();
        int max = getIntent().getIntExtra(MAX, 1);
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                // The system picker sets no limit, so images past MAX are dropped here without
                // notice, whereas the library stops the user from selecting more than MAX.
                for (int i = 0; i < data.getClipData().getItemCount() && beans.size() < max; i++) {
                    beans.add(bean(data.getClipData().getItemAt(i).getUri().toString()));
                }
            } else if (data.getData() != null) {
                beans.add(bean(data.getData().toString()));
            } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                File shot = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(shot)) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    beans.add(bean(shot.getAbsolutePath()));
                } catch (IOException ignored) {
                }
            }
        }
        if (beans.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImageBeans", beans));
        }
        finish();
    }

    private static ImageBean bean(String path) {
        ImageBean bean = new ImageBean();
        bean.setImagePath(path);
        return bean;
    }
}
