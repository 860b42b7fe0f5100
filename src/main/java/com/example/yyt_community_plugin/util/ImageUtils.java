/*
 * Steps the JPEG quality down from 100 by 10 until the output fits, so there are at most 11
 * encodings. With maxByteSize 50000 and sizes of 120000, 70000 and 45000, it stops at quality 80.
 */
package com.example.yyt_community_plugin.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    /** JPEG bytes of the bitmap at the highest quality that fits maxByteSize (quality 0 at worst). */
    public static byte[] compressByQuality(Bitmap src, long maxByteSize, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = null;
        for (int quality = 100; quality >= 0; quality -= 10) {
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            if (bytes.length <= maxByteSize) break;
        }
        // Recycling waits until all the encodings are done.
        if (recycle && !src.isRecycled()) src.recycle();
        return bytes;
    }
}
