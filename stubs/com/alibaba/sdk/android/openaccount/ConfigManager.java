// Stand-in for the OpenAccount settings (com.alibaba.sdk.android.openaccount.ConfigManager), not served by any
// registry: keeps the app's bundle name.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private String bundleName;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }
}
