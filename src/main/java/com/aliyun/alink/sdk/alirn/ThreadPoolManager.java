/*
 * Keeps one lazily created executor for downloads; download wraps each request in a new
 * DownloadTask, queues its runnable and returns the task right away.
 */
package com.aliyun.alink.sdk.alirn;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static ThreadPoolManager instance;

    public ThreadPoolExecutor executor = null;

    public ThreadPoolManager() {
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue rather than
        // starting threads beyond the three core ones.
        executor = new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads may also stop after 10 seconds idle, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;
    }

    public DownloadTask download(Context context, String url, String path, DownloadStateListener downloadStateListener) {
        DownloadTask downloadTask = new DownloadTask();
        Runnable downloadRunnable = downloadTask.createDownloadRunnable(context, url, path, downloadStateListener);
        // The task comes back before the download starts, so its downloader field is null until a
        // pool thread runs the runnable.
        executor.execute(downloadRunnable);
        return downloadTask;
    }
}
