// Stand-in for the scan SDK's image helper (com.aliyun.iot.aep.sdk.scan, not served by any registry):
// reads a picture file scaled to fit width x height, keeping its aspect ratio.
package com.aliyun.iot.aep.sdk.scan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {
    public static Bitmap createThumbnail(File file, int width, int height, boolean filter) {
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), filter);
    }
}
