// Stand-in for the Aliyun React Native host's instance listener (com.aliyun.alink.alirn.preload.wrapper), not served
// by any registry.
package com.aliyun.alink.alirn.preload.wrapper;

public interface OnReactInstanceReadyListener {
    void onReady(ReactInstanceManagerWrapper wrapper);

    void onFailed(int errorCode, String errorMessage, Exception exception);
}
