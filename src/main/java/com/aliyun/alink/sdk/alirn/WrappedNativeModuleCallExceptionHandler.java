/*
 * Wraps a NativeModuleCallExceptionHandler so that each reported exception is logged, kept as the
 * last exception and then passed to an optional delegate set through setHandler.
 */
package com.aliyun.alink.sdk.alirn;

import com.aliyun.alink.alirn.log.RNLogHolder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

public class WrappedNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {

    public NativeModuleCallExceptionHandler handler;
    public Exception lastException;

    public void setHandler(NativeModuleCallExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleException(Exception e) {
        RNLogHolder.e("WrappedNativeModuleCallExceptionHandler", "JS error happen:");
        e.printStackTrace();
        // Stores a RuntimeException with e as its cause, and each new exception overwrites the
        // previous one.
        lastException = new RuntimeException(e);
        // Exceptions from the delegate are logged and printed, not rethrown, and the original
        // exception is still recorded above.
        try {
            if (null != handler) {
                handler.handleException(e);
            }
        } catch (Exception e1) {
            RNLogHolder.e("ReactInstanceManagerWrapper", "exception happen in nativeModuleCallExceptionHandler.handleException");
            e1.printStackTrace();
        }
    }

    /**
     * Returns null until the first exception has been handled.
     */
    public Exception getLastException() {
        return lastException;
    }

}
