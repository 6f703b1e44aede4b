// Stand-in for the Aliyun React Native host's cache callback (com.aliyun.alink.alirn.cache), not served by any
// registry.
package com.aliyun.alink.alirn.cache;

public interface CacheCallback {
    void onFileReady(String filePath);
}
