/*
 * Copies a local video into the shared video collection through MediaStore. It first inserts a row
 * named after the file, then streams the file's bytes into that row in 8 KB chunks. If insert
 * returns null, nothing is written; if copying throws, the partly written row is deleted.
 */
package com.example.yyt_community_plugin.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoUtil {
    /** Copies the video file into the device's video album. */
    public static void saveVideoToAlbum(Context context, String path) {
        ContentValues values = new ContentValues();
        // The name is the text after the last slash. A path with no slash gives index -1, so the
        // whole path becomes the name.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return;
        try (InputStream in = new FileInputStream(path); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (Exception e) {
            context.getContentResolver().delete(uri, null, null);
        }
    }
}
