// Stand-in for the Aliyun SDK event monitor (com.aliyun.iot.sdk.tools.Monitor), not served by any registry: writes the
// events to android.util.Log.
package com.aliyun.iot.sdk.tools;

import android.util.Log;

import java.util.Map;

public class Monitor {

    public static void d(String event, Map<String, String> attrs) {
        Log.d("Monitor", event + " " + attrs);
    }

    public static void e(String event, Map<String, String> attrs) {
        Log.e("Monitor", event + " " + attrs);
    }
}
