/*
 * Loads an image file for decoding: the whole file is read into memory and decoded with
 * BitmapFactory, and its size and ARGB pixels are stored in a PicDataInfo together with the raw
 * bytes. Only an empty path gives null; a missing file or any failure gives a PicDataInfo holding
 * whatever fields were set before that point.
 */
package com.aliyun.iot.aep.sdk.scan.coreprocessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.scan.manager.PicDataInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class MUtils {
    public static PicDataInfo getPicInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        PicDataInfo data = new PicDataInfo();


        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // A nonexistent file yields a PicDataInfo with none of its fields filled in here.
                return data;
            }

            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            byte[] byteBuff = new byte[1024 * 10];
            int realSize = 0;
            // Reads in 10 KB chunks until end of stream, copying only the realSize bytes each read
            // returned.
            while ((realSize = fis.read(byteBuff)) != -1) {
                os.write(byteBuff, 0, realSize);
            }
            os.flush();
            data.data = os.toByteArray();
            os.close();

            //parse bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // decodeByteArray returns null for bytes that are not a decodable image; the next line
            // then throws, and the catch below leaves data holding only the raw bytes.
            Bitmap bm = BitmapFactory.decodeByteArray(data.data, 0, data.data.length);
            data.height = bm.getHeight();
            data.width = bm.getWidth();

            int[] pixs = new int[data.width * data.height];
            bm.getPixels(pixs, 0, data.width, 0, 0, data.width, data.height);
            data.pixData = pixs;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // errors are swallowed, partial data is returned
        }

        return data;
    }
}
