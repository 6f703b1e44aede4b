/*
 * Adds a byte-count callback to the state callback, so one object can track both.
 */
package com.aliyun.alink.sdk.alirn;

/**
 * A state listener that also takes the bytes written so far; totalBytes is -1 when the length is unknown.
 */
public interface DownloadProgressListener extends DownloadStateListener {
    void onProgress(int currentBytes, int totalBytes);
}
