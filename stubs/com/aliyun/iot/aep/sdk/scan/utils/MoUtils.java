// Stand-in for the scan SDK's screen helper (com.aliyun.iot.aep.sdk.scan, not served by any registry).
package com.aliyun.iot.aep.sdk.scan.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class MoUtils {
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
