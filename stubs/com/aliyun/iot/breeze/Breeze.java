// Stand-in for the Breeze SDK entry (com.aliyun.iot.breeze.Breeze), not served by any registry: its main-thread
// handler.
package com.aliyun.iot.breeze;

import android.os.Handler;
import android.os.Looper;

public class Breeze {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void postDelayed2UiHandler(Runnable runnable, long delayMillis) {
        UI.postDelayed(runnable, delayMillis);
    }

    public static void removeUiHandler(Runnable runnable) {
        UI.removeCallbacks(runnable);
    }
}
