/*
 * Loads a business JS bundle into an existing catalyst instance on a worker thread. run first asks
 * the cache to add the plugin and waits up to 30 seconds for the cached file path of the entry
 * URL. It then checks the file and executes it with a file-based JSBundleLoader, reporting start,
 * file ready and success to the listener through HotLoader.HotLoadNotifier. A missing or empty
 * file, a timeout or any other exception ends in one failure notification that carries an error
 * code. Monitor events mark the start, the cached size, the end and any error.
 */
package com.aliyun.alink.sdk.alirn;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.alink.alirn.cache.Cache;
import com.aliyun.alink.alirn.cache.CacheCallback;
import com.aliyun.alink.alirn.cache.CacheHolder;
import com.aliyun.alink.alirn.log.RNLogHolder;
import com.aliyun.iot.sdk.tools.Monitor;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.common.futures.SimpleSettableFuture;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HotLoadRunner implements Runnable {

    private static final String TAG = "HotLoadRunner";

    /**
     * HotLoader sets all these fields before the runner is submitted, and run reads them without
     * null checks, so cacheHolder and catalystInstance must be set.
     */
    public Context context;
    public CatalystInstanceImpl catalystInstance;
    public String entryUrl;
    public String pluginUrl;
    public CacheHolder cacheHolder;
    public HotLoadListener listener;

    @Override
    public void run() {
        RNLogHolder.d(TAG, "onBundleLoadStart");

        String errorCode = null;
        Exception exp = null;
        try {
            new HotLoader.HotLoadNotifier().notifyStart(listener, entryUrl);

            String cachedFilePath = getCachedFilePath(context, cacheHolder.getCache());
            RNLogHolder.d(TAG, "getCachedFilePath: bundle file path from cache : " + cachedFilePath);

            // download_failed is reported with a null exception because nothing was thrown: the
            // path was empty or named a missing, unreadable or zero-length file.
            if (!isBundleFileValid(cachedFilePath)) {
                errorCode = "download_failed";
            } else {
                Map<String, String> attr = new HashMap<>();
                attr.put("message", String.format(Locale.US, "preloading base instance load business js 、pluginUrl = %s 、 size = %d ", pluginUrl, new File(cachedFilePath).length()));
                attr.put("url", pluginUrl);
                attr.put("size", "" + new File(cachedFilePath).length());
                Monitor.d("BoneBundleBizCache", attr);

                new HotLoader.HotLoadNotifier().notifyFileReady(listener, entryUrl, cachedFilePath);

                final JSBundleLoader loader = JSBundleLoader.createFileLoader(cachedFilePath);
                // If loadScript throws, the listener has already received onFileReady and then
                // gets onFailure with runtime_exception.
                loader.loadScript(catalystInstance);

                new HotLoader.HotLoadNotifier().notifySuccess(listener, entryUrl);


                Map<String, String> attr2 = new HashMap<>();
                attr2.put("message", String.format(Locale.US, "preloading base instance load business js end"));
                attr2.put("url", pluginUrl);
                attr2.put("size", "" + new File(cachedFilePath).length());
                Monitor.d("BoneBundleBizEnd", attr2);
            }

        } catch (TimeoutException e) {
            errorCode = "timeout";
            exp = e;

            RNLogHolder.e(TAG, "get bundle file failed:" + e.getMessage());
            e.printStackTrace();

            Map<String, String> attr = new HashMap<>();
            attr.put("message", String.format(Locale.US, "load bundle file failed: %s", e.getMessage()));
            Monitor.e("BoneBundleBizError", attr);

        } catch (Exception e) {
            errorCode = "runtime_exception";
            exp = e;

            RNLogHolder.e(TAG, "load bundle file failed:" + e.getMessage());
            e.printStackTrace();

            Map<String, String> attr = new HashMap<>();
            attr.put("message", String.format(Locale.US, "load bundle file failed: %s", e.getMessage()));
            Monitor.e("BoneBundleBizError", attr);

        } finally {
            RNLogHolder.d(TAG, "onBundleLoadCompleted");
        }

        // Notified outside the try block, so exactly one failure call is made whichever branch set
        // errorCode.
        if (null != errorCode) {
            new HotLoader.HotLoadNotifier().notifyFailure(listener, entryUrl, errorCode, exp);
        }
    }

    private String getCachedFilePath(final Context context, final Cache cache)
            throws TimeoutException, InterruptedException, ExecutionException {
        final SimpleSettableFuture<String> bundleFuture = new SimpleSettableFuture<>();

        RNLogHolder.d(TAG, "getCachedFilePath:get bundle from cache for : " + entryUrl);
        Map<String, String> attr = new HashMap<>();
        attr.put("message", String.format(Locale.US, "preloading base instance load business js start"));
        Monitor.d("BoneBusinessStart", attr);
        // The path passed to this callback is ignored. Once the plugin add finishes, successfully
        // or not, the file is looked up again synchronously by entryUrl, so a failed add still
        // yields whatever the cache already holds for that URL.
        cache.addPluginAsync(context, pluginUrl, new CacheCallback() {
            @Override
            public void onFileReady(String filePath) {
                String file = cache.getCacheFile(context, entryUrl);
                bundleFuture.set(file);
            }
        });
        // If the callback never fires within 30 seconds, get throws TimeoutException, which run
        // turns into the timeout error code.
        String file = bundleFuture.get(30, TimeUnit.SECONDS);
        return file;
    }

    /**
     * Accepts only a non-empty path to an existing, readable regular file of at least one byte.
     * For example, an empty string, a directory or a 0-byte file all return false, as does any
     * exception thrown by the checks.
     */
    public static boolean isBundleFileValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            File file = new File(filePath);
            if (file.isFile() && file.canRead() && file.exists() && file.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
