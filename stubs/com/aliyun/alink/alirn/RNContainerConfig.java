// Stand-in for the Aliyun React Native container's config (com.aliyun.alink.alirn), not served by any registry: the
// handlers a page container hands to its React instance.
package com.aliyun.alink.alirn;

import com.aliyun.alink.alirn.launch.OnLoadingStatusChangedListener;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public interface RNContainerConfig {
    DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler();

    NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler();

    OnLoadingStatusChangedListener getOnLoadingStatusChangedListener();
}
