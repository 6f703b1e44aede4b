// Stand-in for the Aliyun RN page router's small key-value cache (com.aliyun.alink.page.rn.router), not served by any
// registry: kept in the application's shared preferences file of that name (the size limit is not enforced).
package com.aliyun.alink.page.rn.router;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SimpleCache {
    private final SharedPreferences preferences;

    public SimpleCache(Application application, String name, long maxSize) {
        preferences = application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
