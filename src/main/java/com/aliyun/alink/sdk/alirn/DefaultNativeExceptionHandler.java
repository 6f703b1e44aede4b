/*
 * Reports failures of native module calls to a pending ReactInstanceManager future and then to an
 * earlier handler, so code waiting on that future receives the error instead of waiting on.
 */
package com.aliyun.alink.sdk.alirn;

import com.aliyun.alink.alirn.log.RNLogHolder;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.DefaultNativeModuleCallExceptionHandler;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.futures.SimpleSettableFuture;

public class DefaultNativeExceptionHandler extends DefaultNativeModuleCallExceptionHandler {
    private static final String TAG = "DefaultNativeExceptionHandler";

    public NativeModuleCallExceptionHandler previousHandler;
    public SimpleSettableFuture<ReactInstanceManager> instanceFuture;

    public DefaultNativeExceptionHandler(NativeModuleCallExceptionHandler previousHandler, SimpleSettableFuture<ReactInstanceManager> future) {
        this.previousHandler = previousHandler;
        this.instanceFuture = future;
    }

    @Override
    public void handleException(Exception e) {
        RNLogHolder.e(TAG, "native module run error");
        // Only a future that is not yet completed receives the exception. Clearing the field
        // afterwards means later exceptions skip it and this handler no longer holds the future.
        if (instanceFuture != null && !instanceFuture.isDone()) {
            instanceFuture.setException(e);
            // 释放引用
            instanceFuture = null;
        }

        if (previousHandler != null) {
            previousHandler.handleException(e);
        }
    }
}
