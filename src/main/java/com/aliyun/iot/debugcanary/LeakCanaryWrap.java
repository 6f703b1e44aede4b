/*
 * Holds one LeakCanary RefWatcher, which init builds and installs with LeakService as its
 * listener, and refWatch passes objects to that watcher. Failures in either step are silently
 * ignored, including refWatch being called before a successful init.
 */
package com.aliyun.iot.debugcanary;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakCanaryWrap {
    public static RefWatcher refWatcher;

    public static void init(Application application) {
        try {
            refWatcher = LeakCanary.refWatcher(application).listenerServiceClass(LeakService.class).buildAndInstall();
        } catch (Throwable throwable) {
        }
    }

    public static void refWatch(Object obj) {
        try {
            refWatcher.watch(obj);
        } catch (Throwable throwable) {
        }
    }
}
