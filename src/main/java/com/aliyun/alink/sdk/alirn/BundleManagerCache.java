/*
 * Implements the Cache interface by passing each lookup to the BundleManager singleton, which is
 * treated as an optional dependency. A static initializer loads the BundleManager class and
 * initializes it with the application and plugin environment taken from ReactInstanceManagerPool.
 * Each constructor call then copies the outcome into an instance flag. Every method returns an
 * empty string, or passes one to its callback, when that flag is false or when BundleManager
 * answers with a code other than 200; otherwise it hands back the string carried in the result.
 */
package com.aliyun.alink.sdk.alirn;

import android.app.Application;
import android.content.Context;

import com.aliyun.alink.alirn.cache.Cache;
import com.aliyun.alink.alirn.cache.CacheCallback;
import com.aliyun.alink.alirn.log.RNLogHolder;
import com.aliyun.alink.alirn.preload.ReactInstanceManagerPool;
import com.aliyun.iot.aep.component.bundlemanager.BundleManager;
import com.aliyun.iot.aep.component.bundlemanager.OnResultListener;
import com.aliyun.iot.aep.component.bundlemanager.bean.Result;

public class BundleManagerCache implements Cache {

    private static final String TAG = "CacheImplBasedOnBundleManager";

    /**
     * Stays false unless both the class lookup in the constructor and the static init succeeded.
     * It is public and mutable, so a caller can still change it after construction.
     */
    public boolean bundleManagerReady = false;

    private static boolean sBundleManagerInitOk = false;

    static {
        try {
            // 此处可能抛出异常，因此采用try-catch机制
            Class.forName(BundleManager.class.getName());

            // 初始化
            Application app = ReactInstanceManagerPool.getInstance().getApplication();
            String env = ReactInstanceManagerPool.getInstance().getPluginEnv();
            BundleManager.getInstance().init(app, env);
            sBundleManagerInitOk = true;
        } catch (Throwable e) {
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            e.printStackTrace();
        }
    }

    public BundleManagerCache() {
        // 检查BundleManager是否存在，弱依赖
        try {
            // 此处可能抛出异常，因此采用try-catch机制
            Class.forName(BundleManager.class.getName());
            // Set only after the class lookup and init succeed. Every method checks this flag before it
            // touches BundleManager.
            bundleManagerReady = sBundleManagerInitOk;
        } catch (Throwable e) {
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            e.printStackTrace();
        }
    }

    @Override
    public void addPlugin(Context context, String url) {
        if (!bundleManagerReady) {
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            return;
        }

        BundleManager.getInstance().addPlugin(url);
    }

    @Override
    public void addPluginAsync(Context context, String url, final CacheCallback callback) {
        // The callback must be non-null: when BundleManager is unavailable it is called with an
        // empty string straight away, on the caller's thread.
        if (!bundleManagerReady) {
            callback.onFileReady("");
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            return;
        }

        BundleManager.getInstance().addPluginAsync(url, new OnResultListener<String>() {
            @Override
            public void onResult(Result<String> result) {
                // Any non-200 code, e.g. 404, is reported as an empty path, so a callback cannot
                // tell a failure apart from an empty result.
                if (200 != result.code) {
                    callback.onFileReady("");
                } else {
                    callback.onFileReady(result.result);
                }
            }
        });
    }

    @Override
    public String getCacheFile(Context context, String url) {
        if (!bundleManagerReady) {
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            return "";
        }

        // Synchronous lookup: only code 200 yields the stored string, and every other code falls
        // through to the empty return.
        Result<String> result = BundleManager.getInstance().getResource(url);
        if (200 == result.code) {
            return result.result;
        }

        return "";
    }

    @Override
    public void getCacheFileAsync(Context context, String key, String url, final CacheCallback callback) {
        if (!bundleManagerReady) {
            callback.onFileReady("");
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            return;
        }

        BundleManager.getInstance().getResourceAsync(url, new OnResultListener<String>() {
            @Override
            public void onResult(Result<String> result) {
                if (200 != result.code) {
                    callback.onFileReady("");
                } else {
                    callback.onFileReady(result.result);
                }
            }
        });
    }

    @Override
    public String getPluginSpec(Context context, String name) {
        if (!bundleManagerReady) {
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            return "";
        }

        Result<String> result = BundleManager.getInstance().getPluginDescription(name);
        if (200 != result.code) {
            return "";
        }

        return result.result;
    }

    @Override
    public void getPluginSpecAsync(Context context, String url, final CacheCallback callback) {
        if (!bundleManagerReady) {
            callback.onFileReady("");
            RNLogHolder.e(TAG, "BundleManager not ready, plugin can not work");
            return;
        }

        // The url argument is passed to getPluginDescriptionAsync, the async form of the
        // description lookup that getPluginSpec does by name.
        BundleManager.getInstance().getPluginDescriptionAsync(url, new OnResultListener<String>() {
            @Override
            public void onResult(Result<String> result) {
                if (200 != result.code) {
                    callback.onFileReady("");
                } else {
                    callback.onFileReady(result.result);
                }
            }
        });
    }
}
