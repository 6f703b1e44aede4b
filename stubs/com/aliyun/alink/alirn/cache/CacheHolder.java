// Stand-in for the Aliyun React Native host's cache holder (com.aliyun.alink.alirn.cache), not served by any registry.
package com.aliyun.alink.alirn.cache;

public interface CacheHolder {
    Cache getCache();
}
