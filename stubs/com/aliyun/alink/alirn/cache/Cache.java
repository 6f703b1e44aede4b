// Stand-in for the Aliyun React Native host's bundle cache contract (com.aliyun.alink.alirn.cache), not served by any
// registry.
package com.aliyun.alink.alirn.cache;

import android.content.Context;

public interface Cache {
    void addPlugin(Context context, String url);

    void addPluginAsync(Context context, String url, CacheCallback callback);

    String getCacheFile(Context context, String url);

    void getCacheFileAsync(Context context, String key, String url, CacheCallback callback);

    String getPluginSpec(Context context, String name);

    void getPluginSpecAsync(Context context, String url, CacheCallback callback);
}
