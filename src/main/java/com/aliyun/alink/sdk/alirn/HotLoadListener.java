/*
 * Each callback gets the entry URL, so one listener can follow several loads. onFileReady also
 * passes the local bundle path, and onFailure passes the cause.
 */
package com.aliyun.alink.sdk.alirn;

/**
 * Steps of loading a bundle into a running React context; errorCode is download_failed, timeout, runtime_exception or
 * invalid_react_context.
 */
public interface HotLoadListener {
    void onStart(String entryUrl);

    void onFileReady(String entryUrl, String jsBundleFilePath);

    void onSuccess(String entryUrl);

    void onFailure(String entryUrl, String errorCode, Exception e);
}
