/*
 * Exposes one shared helper that starts the block, leak and i18n debugging wrappers and forwards
 * objects to the leak watcher. Each method delegates to a static wrapper and catches any
 * Throwable, only logging it, so a failing tool never reaches the caller. leakWatcher has no
 * effect until initLeak has built the watcher it uses.
 */
package com.aliyun.iot.debugcanary;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class DebugTestHelper {

    private static final String TAG = "DebugTestHelper";

    /**
     * The instance is created on first access through the holder class, which the JVM initialises
     * once and thread-safely.
     */
    public static final DebugTestHelper getInstance() {
        return DebugTestHelper.SingletonHolder.INSTANCE;
    }

    private DebugTestHelper() {
    }

    /**
     * blockThreshold is passed on unchanged to BlockCanaryWrap.init.
     */
    public void initBlock(Context ctx, int blockThreshold) {
        try {
            BlockCanaryWrap.init(ctx, blockThreshold);
        } catch (Throwable throwable) {
            Log.d(TAG, "init block error");
        }
    }

    public void initLeak(Application application) {
        try {
            LeakCanaryWrap.init(application);
        } catch (Throwable throwable) {
            Log.d(TAG, "init leak error");
        }
    }

    public void initi18nAutoTest(Context ctx, I18NCallback callback) {
        try {
            I18nTestWrap.init(ctx, callback);
        } catch (Throwable throwable) {
            Log.d(TAG, "init i18n error");
        }
    }

    public void leakWatcher(Object obj) {
        try {
            LeakCanaryWrap.refWatch(obj);
        } catch (Throwable throwable) {
            Log.d(TAG, "leak watcher error");
        }
    }

    public interface I18NCallback {
        public void onSwitchLanguage(String code);

        public void onJumpByUrl(String url);
    }

    public static class SingletonHolder {
        public static final DebugTestHelper INSTANCE = new DebugTestHelper();
    }
}
