// Stand-in for the Link SDK logger (com.aliyun.alink.linksdk.tools.ALog), not served by any registry: writes to
// android.util.Log.
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

public class ALog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
