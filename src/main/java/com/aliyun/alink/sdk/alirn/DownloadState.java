package com.aliyun.alink.sdk.alirn;

/**
 * Lifecycle of one download; Failed, Cancelled and Success are end states.
 */
public enum DownloadState {
    Waiting, // 等待中
    Downloading, // 下载中
    Cancelled, // 已取消
    Failed, // 失败
    Success, // 成功
}
