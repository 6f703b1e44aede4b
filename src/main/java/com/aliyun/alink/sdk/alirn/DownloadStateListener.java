/*
 * A single callback per change, taking the new DownloadState value.
 */
package com.aliyun.alink.sdk.alirn;

/**
 * Told of each state a download passes through (see DownloadState).
 */
public interface DownloadStateListener {
    void onStateChanged(DownloadState downloadState);
}
