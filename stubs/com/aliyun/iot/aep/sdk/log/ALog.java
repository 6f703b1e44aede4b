// Stand-in for the Aliyun app SDK logger (com.aliyun.iot.aep.sdk.log.ALog), not served by any registry: writes to
// android.util.Log.
package com.aliyun.iot.aep.sdk.log;

import android.util.Log;

public class ALog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
