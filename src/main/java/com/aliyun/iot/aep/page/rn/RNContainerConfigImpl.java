/*
 * A mutable holder that implements RNContainerConfig. Callers set the back-button handler, the
 * native-module exception handler and the loading-status listener through setters or direct field
 * writes, and the container reads them back through the interface getters. Each field starts null
 * and is returned unchanged, so any handler never set comes back as null.
 */
package com.aliyun.iot.aep.page.rn;

import com.aliyun.alink.alirn.RNContainerConfig;
import com.aliyun.alink.alirn.launch.OnLoadingStatusChangedListener;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class RNContainerConfigImpl implements RNContainerConfig {
    /**
     * The fields are public, so assigning one directly has the same effect as calling its setter.
     */
    public DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler = null;
    public NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler = null;
    public OnLoadingStatusChangedListener onLoadingStatusChangedListener = null;

    /**
     * Returns null until a handler is supplied by the setter or a field write.
     */
    @Override
    public DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        return defaultHardwareBackBtnHandler;
    }

    @Override
    public NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return nativeModuleCallExceptionHandler;
    }

    @Override
    public OnLoadingStatusChangedListener getOnLoadingStatusChangedListener() {
        return onLoadingStatusChangedListener;
    }

    public void setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler) {
        this.defaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
    }

    public void setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler) {
        this.nativeModuleCallExceptionHandler = nativeModuleCallExceptionHandler;
    }

    public void setOnLoadingStatusChangedListener(OnLoadingStatusChangedListener onLoadingStatusChangedListener) {
        this.onLoadingStatusChangedListener = onLoadingStatusChangedListener;
    }
}
