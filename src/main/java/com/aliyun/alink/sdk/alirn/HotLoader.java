/*
 * Entry point for hot-loading a JS bundle into a live React context. The constructor keeps the
 * context and cache holder and rejects null for either. loadBundleAsync checks that the context
 * still has an active catalyst instance, fills a HotLoadRunner with its inputs and submits it to
 * the default thread pool, returning at once. HotLoadNotifier wraps each listener callback, so a
 * null listener is skipped and an exception thrown by the listener is logged rather than passed
 * into the loading code.
 */
package com.aliyun.alink.sdk.alirn;

import com.aliyun.alink.alirn.cache.CacheHolder;
import com.aliyun.alink.alirn.log.RNLogHolder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;

public class HotLoader {

    private static final String TAG = "HotLoader";

    public ReactContext reactContext;
    public CacheHolder cacheHolder;

    public HotLoader(ReactContext reactContext, CacheHolder cacheHolder) {
        if (null == reactContext) {
            throw new IllegalArgumentException("reactContext can not be null");
        }
        if (null == cacheHolder) {
            throw new IllegalArgumentException("cacheHolder can not be null");
        }
        this.reactContext = reactContext;
        this.cacheHolder = cacheHolder;
    }

    public void loadBundleAsync(final String entryUrl, final String pluginUrl, final HotLoadListener listener) {
        RNLogHolder.d(TAG, "loadBundleAsync, entryUrl=" + entryUrl);

        // This is checked only when the load is submitted. If it fails, onFailure with
        // invalid_react_context runs synchronously on the caller's thread, not on the pool.
        if (!reactContext.hasActiveCatalystInstance()) {
            RNLogHolder.e(TAG, "catalyst instance is destroyed");
            new HotLoadNotifier().notifyFailure(listener, entryUrl, "invalid_react_context", null);
            return;
        }

        // load bundle
        HotLoadRunner hotLoadRunner = new HotLoadRunner();
        hotLoadRunner.context = reactContext;
        // The runner loads the script into this concrete type, so the catalyst instance must be a
        // CatalystInstanceImpl; any other implementation throws ClassCastException here.
        hotLoadRunner.catalystInstance = (CatalystInstanceImpl) reactContext.getCatalystInstance();
        hotLoadRunner.entryUrl = entryUrl;
        hotLoadRunner.pluginUrl = pluginUrl;
        hotLoadRunner.cacheHolder = cacheHolder;
        hotLoadRunner.listener = listener;

        // Listener callbacks on this path run on a pool thread, so listeners must not assume they
        // are on the UI thread.
        ThreadPool.DefaultThreadPool.getInstance().submit(hotLoadRunner);
    }

    public static class HotLoadNotifier {

        public void notifyStart(HotLoadListener listener, String entryUrl) {
            if (null != listener) {
                try {
                    listener.onStart(entryUrl);
                } catch (Exception e) {
                    RNLogHolder.e(TAG, "exception happen @ HotLoadListener.onStart");
                    e.printStackTrace();
                }
            }
        }

        public void notifyFileReady(HotLoadListener listener, String entryUrl, String jsBundleFilePath) {
            if (null != listener) {
                try {
                    listener.onFileReady(entryUrl, jsBundleFilePath);
                } catch (Exception e) {
                    RNLogHolder.e(TAG, "exception happen @ HotLoadListener.onStart");
                    e.printStackTrace();
                }
            }
        }

        public void notifySuccess(HotLoadListener listener, String entryUrl) {
            if (null != listener) {
                try {
                    listener.onSuccess(entryUrl);
                } catch (Exception e) {
                    RNLogHolder.e(TAG, "exception happen @ HotLoadListener.onSuccess");
                    e.printStackTrace();
                }
            }
        }

        public void notifyFailure(HotLoadListener listener, String entryUrl, String errorCode, Exception e) {
            if (null != listener) {
                try {
                    listener.onFailure(entryUrl, errorCode, e);
                } catch (Exception ex) {
                    RNLogHolder.e(TAG, "exception happen @ HotLoadListener.onFailure");
                    ex.printStackTrace();
                }
            }
        }
    }
}
