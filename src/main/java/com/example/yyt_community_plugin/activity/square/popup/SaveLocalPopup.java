/*
 * Bottom sheet that saves the media at url to the device when its save icon is tapped. Type 1
 * treats the media as an image and type 2 as a video; any other type saves nothing. Images are
 * loaded as a bitmap by Glide and inserted into MediaStore. Videos are downloaded on a worker
 * thread into the app cache, passed to VideoUtil.saveVideoToAlbum, and the result is posted to
 * toastHandler as what 1 or 0. The sheet is dismissed as soon as the save starts, so results
 * appear after it has closed.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.util.VideoUtil;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveLocalPopup extends BottomPopupView {
  private static final String TAG = "SaveLocalPopup";
  private Context context;
  private int type = 1;
  private String url = "";
  /**
   * Runs video downloads; a cached pool starts a thread for a task when no idle thread is
   * available.
   */
  private ExecutorService videoExecutorService = Executors.newCachedThreadPool();
  /**
   * The no-argument Handler is bound to the looper of the thread that constructs the popup, so the
   * toasts for the worker's results are shown there. what 0 means failure and 1 means success.
   */
  private Handler toastHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
      } else if (msg.what == 1) {
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
      }
    }
  };

  public SaveLocalPopup(Context context, String url, int type) {
    super(context);
    this.context = context;
    this.type = type;
    this.url = url;

  }

  @Override
  protected void onCreate() {
    super.onCreate();
    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    findViewById(R.id.iv_save_local).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The save is only started here; both paths finish asynchronously and report through a
        // toast.
        if (type == 1) {
          processImage();
        } else if (type == 2) {
          processVideo();
        }
        dismiss();
      }
    });
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.popup_save_local;
  }

  /**
   * Glide calls the target methods on the main thread, so these toasts need no handler.
   */
  private void processImage() {

    Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

        // insertImage returns null on failure, which is reported as a failed save.
        String savedUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), resource,
          System.currentTimeMillis() + "", "");
        if (savedUrl == null) {
          Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
          return;
        }
        Uri imgUrl = Uri.parse(savedUrl);
        // 将该图片添加到手机图库中
        Intent imgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        imgIntent.setData(imgUrl);
        context.sendBroadcast(imgIntent);
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

      }

      @Override
      public void onLoadCleared(Drawable placeholder) {

      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void processVideo() {
    // An empty or null url returns without a toast.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    videoExecutorService.execute(() -> {
      File fileCacheDir = context.getCacheDir();// 缓存文件夹
      String extention = "mp4";
      // substring keeps the dot, for example "a/b.mp4" gives ".mp4". The fallback "mp4" has no
      // dot, so such a name ends in digits followed by "mp4". A dot followed by a path separator,
      // such as one in the host, is not used as a suffix.
      int i = url.lastIndexOf(".");
      if (i != -1 && url.indexOf('/', i) == -1) {
        extention = url.substring(i);
      }

      // The name is the current time in milliseconds plus the suffix, for example 12345.mp4, so
      // two saves almost never collide.
      File videoFile = new File(fileCacheDir, System.currentTimeMillis() + extention);

      InputStream is = null;
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      Message message = new Message();
      try {
        if (!videoFile.exists()) {
          videoFile.createNewFile();
        }
        URL u = new URL(url);
        is = u.openStream();
        bis = new BufferedInputStream(is);
        bos = new BufferedOutputStream(new FileOutputStream(videoFile));
        // Copies the stream in 1024-byte chunks until read signals end of stream.
        byte[] buff = new byte[1024];
        int hasRead = 0;
        while ((hasRead = bis.read(buff)) > 0) {
          bos.write(buff, 0, hasRead);
        }
        bos.flush();

        // bos is flushed here, so all bytes are written when the album copy happens.
        VideoUtil.saveVideoToAlbum(context, videoFile.getAbsolutePath());

        // Each task uses its own Message, and only one of these send paths runs, so the result is
        // sent once.
        message.what = 1;
        toastHandler.sendMessage(message);

      } catch (IOException e) {
        e.printStackTrace();
        message.what = 0;
        toastHandler.sendMessage(message);
      } catch (Exception e) {
        e.printStackTrace();
        message.what = 0;
        toastHandler.sendMessage(message);
      } finally {
        try {
          if (is != null) {
            is.close();
          }
          if (bis != null) {
            bis.close();
          }
          if (bos != null) {
            bos.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    });
  }


}
