// Stand-in for the scan SDK's album helper (com.aliyun.iot.aep.sdk.scan, not served by any registry): the file
// path of the picture an album pick returned (a file: Uri, or a content: Uri resolved through its _data column).
package com.aliyun.iot.aep.sdk.scan.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class AlbumPathUtils {
    public static String decodeImagePathFromIntent(Activity activity, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
