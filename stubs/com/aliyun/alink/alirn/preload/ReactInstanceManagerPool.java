// Stand-in for the Aliyun React Native host's instance pool (com.aliyun.alink.alirn.preload), not served by any
// registry: holds the application and the plugin environment the bundle manager is set up with; the pooled React
// instances themselves need a JS engine.
package com.aliyun.alink.alirn.preload;

import android.app.Application;

public class ReactInstanceManagerPool {
    private static final ReactInstanceManagerPool INSTANCE = new ReactInstanceManagerPool();

    public Application application;
    public String pluginEnv = "release";

    public static ReactInstanceManagerPool getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public String getPluginEnv() {
        return pluginEnv;
    }
}
