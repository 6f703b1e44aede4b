// Stand-in for the Aliyun React Native host's global settings (com.aliyun.alink.alirn), not served by any registry:
// the holders every React instance is built with (the business packages, the bundle cache, the launch options).
package com.aliyun.alink.alirn;

import com.aliyun.alink.alirn.cache.CacheHolder;

public class RNGlobalConfig {
    public static BizPackageHolder bizPackageHolder = new BizPackageHolder();
    public static CacheHolder cacheHolder;
    public static LaunchOptionsFactoryHolder launchOptionsFactoryHolder = new LaunchOptionsFactoryHolder();

    public static BizPackageHolder getBizPackageHolder() {
        return bizPackageHolder;
    }

    public static CacheHolder getCacheHolder() {
        return cacheHolder;
    }

    public static LaunchOptionsFactoryHolder getLaunchOptionsFactoryHolder() {
        return launchOptionsFactoryHolder;
    }

    // The React packages of the business side; only a JS engine would read them.
    public static class BizPackageHolder {
    }

    // The launch options of a page; only a JS engine would read them.
    public static class LaunchOptionsFactoryHolder {
    }
}
