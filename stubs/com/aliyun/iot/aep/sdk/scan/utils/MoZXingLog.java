// Stand-in for the scan SDK's logger (com.aliyun.iot.aep.sdk.scan, not served by any registry): android.util.Log.
package com.aliyun.iot.aep.sdk.scan.utils;

import android.util.Log;

public class MoZXingLog {
    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
