/*
 * Keeps one string mark under the key "preset_mark" in a SimpleCache named "bone_mobile_preset".
 * getInstance builds one shared instance lazily with double-checked locking, and the context of
 * the first caller decides which application backs the cache; later contexts are ignored.
 */
package com.aliyun.iot.aep.page.rn;

import android.app.Application;
import android.content.Context;

import com.aliyun.alink.page.rn.router.SimpleCache;

/**
 * 默认会去缓存预置rn插件文件的Mark
 */
public class PresetCacheManager {

    public SimpleCache cache = null;
    public static PresetCacheManager instance = null;

    public PresetCacheManager(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity.
        Application application = (Application) context.getApplicationContext();
        // 100 * 1024L passes 102400 as the size argument.
        cache = new SimpleCache(application, "bone_mobile_preset", 100 * 1024L);
    }


    public static PresetCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PresetCacheManager.class) {
                if (instance == null) {
                    instance = new PresetCacheManager(context);
                }
            }
        }
        return instance;
    }

    public void clear() {
        cache.clear();
    }


    public void setPresetMark(String mark) {
        cache.put("preset_mark", mark);
    }

    public String getPresetMark() {
        return cache.get("preset_mark");
    }

}
