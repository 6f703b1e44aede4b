/*
 * Runs a download on a worker thread and delivers its state and progress events to the caller's
 * listener on the main thread. createDownloadRunnable stores the caller's listener and builds a
 * runnable whose inner listener posts state messages (what 1) and progress messages (what 2) to a
 * main-looper Handler. MessageCallback then reads the stored listener and dispatches each message
 * to it. The downloader field is assigned only when the runnable starts, so it stays null while
 * the task is still queued.
 */
package com.aliyun.alink.sdk.alirn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownloadTask {

    public Handler handler;

    public Downloader downloader;

    public DownloadStateListener listener;

    public DownloadTask() {
        // Binding the handler to the main looper makes MessageCallback run on the main thread,
        // whatever thread the download itself runs on.
        handler = new Handler(Looper.getMainLooper(), new MessageCallback());
    }

    public class DownloadRunnable implements Runnable {
        public Context context;
        public String url;
        public String path;

        public DownloadStateListener listener;

        @Override
        public void run() {
            // Each run creates a new Downloader and replaces the field; download blocks this
            // worker thread until the transfer ends or fails.
            downloader = new Downloader(url, path, listener);
            downloader.download(context);
        }

    }

    public Runnable createDownloadRunnable(Context context, String url, String path, DownloadStateListener downloadStateListener) {
        DownloadRunnable downloadRunnable = new DownloadRunnable();
        // The caller's listener is kept on the task, not on the runnable, because MessageCallback
        // reads it from here when messages arrive.
        this.listener = downloadStateListener;
        DownloadStateListener innerListener = new StateListener();
        // The progress-forwarding listener is used only when the caller's listener also takes
        // progress, so Downloader's own instanceof check skips progress for plain state listeners.
        if (listener instanceof DownloadProgressListener) {
            innerListener = new ProgressStateListener();
        }
        downloadRunnable.context = context;
        downloadRunnable.url = url;
        downloadRunnable.path = path;
        downloadRunnable.listener = innerListener;
        return downloadRunnable;
    }

    public class StateListener implements DownloadStateListener {
        @Override
        public void onStateChanged(DownloadState downloadState) {
            // State messages use what 1 and carry the DownloadState in obj.
            handler.obtainMessage(1, downloadState).sendToTarget();
        }
    }

    public class ProgressStateListener implements DownloadProgressListener {

        @Override
        public void onProgress(int currentBytes, int totalBytes) {
            // Progress messages use what 2 with the byte counts in arg1 and arg2; totalBytes is -1
            // when the length is unknown.
            handler.obtainMessage(2, currentBytes, totalBytes).sendToTarget();
        }

        @Override
        public void onStateChanged(DownloadState downloadState) {
            handler.obtainMessage(1, downloadState).sendToTarget();
        }
    }

    public class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // The field is read once into a local, so both dispatch steps use the same listener;
            // with no listener, returning false lets the Handler fall back to its own
            // handleMessage.
            DownloadStateListener currentListener = listener;
            if (null == currentListener) {
                return false;
            }
            // step.1 notify change in state
            do {
                if (1 == message.what) {
                    try {
                        currentListener.onStateChanged((DownloadState) message.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
                return true;
            } while (false);

            // step.2 notify download progress
            do {
                if (2 == message.what) {
                    try {
                        // The cast holds because what-2 messages come only from
                        // ProgressStateListener; any exception thrown here or by the listener is
                        // printed and the message still counts as handled.
                        DownloadProgressListener progressListener = (DownloadProgressListener) currentListener;
                        progressListener.onProgress(message.arg1, message.arg2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
                return true;
            } while (false);
            // Messages with any other what code are left unhandled.
            return false;
        }
    }

}
