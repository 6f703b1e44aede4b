/*
 * Downloads an http or https URL into a local file on the calling thread, reporting state changes
 * and, for progress-capable listeners, byte counts. download checks the URL, its scheme, the path,
 * file creation and the network in that order, and the first check that fails sets Failed and ends
 * the call. The volatile state field is the only control shared with other threads: setting it to
 * Cancelled stops the copy loops after the current read. All listener calls go through notifyState
 * and notifyProgress, which catch and print listener exceptions.
 */
package com.aliyun.alink.sdk.alirn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class Downloader {

    public String url;
    public String path;

    /**
     * Volatile so that a Cancelled value written by another thread is seen by the copy loops on
     * the next check.
     */
    public volatile DownloadState state = DownloadState.Waiting;

    public DownloadStateListener listener;

    public Downloader(String url, String path, DownloadStateListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    /**
     * Returns true only when an active network exists and is both available and connected.
     */
    @SuppressWarnings({"MissingPermission"})
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected();
    }

    public void download(Context context) {
        // The do/while(false) lets each failed check break straight to the end of the method.
        do {
            // Downloading is reported before any validation, so for bad input the listener sees
            // Downloading followed by Failed.
            state = DownloadState.Downloading;
            notifyState(state, listener);

            if (TextUtils.isEmpty(url)) {
                state = DownloadState.Failed;
                notifyState(state, listener);
                break;
            }
            String scheme = Uri.parse(url).getScheme();
            // A URL with another scheme such as ftp, or a bare file path whose scheme is null,
            // fails here.
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
                state = DownloadState.Failed;
                notifyState(state, listener);
                break;
            }

            if (TextUtils.isEmpty(path)) {
                state = DownloadState.Failed;
                notifyState(state, listener);
                break;
            }

            File file = new File(path);
            // A missing file is created and the creation exception is only printed, so the second
            // exists check decides the outcome; an existing file is kept and later truncated.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!file.exists()) {
                    state = DownloadState.Failed;
                    notifyState(state, listener);
                    break;
                }
            }

            if (!isNetworkAvailable(context)) {
                state = DownloadState.Failed;
                notifyState(state, listener);
                break;
            }

            InputStream is = null;
            OutputStream os = null;
            try {
                // setDefault replaces the process-wide default cookie handler with one that
                // accepts all cookies, which affects every URLConnection in the process.
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
                URL mUrl = new URL(url);
                URLConnection con = mUrl.openConnection();
                // A gap of more than one second between reads throws a timeout, which the catch
                // below turns into Failed.
                con.setConnectTimeout(3000);
                con.setReadTimeout(1000);
                con.setRequestProperty("Accept-Encoding", "gzip");
                con.connect();

                // Any status other than 200 ends as Failed; a break inside try still runs the
                // finally block, where both streams are still null.
                if ((con instanceof HttpURLConnection) && (200 != ((HttpURLConnection) con).getResponseCode())) {
                    state = DownloadState.Failed;
                    notifyState(state, listener);
                    break;
                }
                if ((con instanceof HttpsURLConnection) && (200 != ((HttpsURLConnection) con).getResponseCode())) {
                    state = DownloadState.Failed;
                    notifyState(state, listener);
                    break;
                }

                is = con.getInputStream();
                // The gzip stream is added only when the server says so; its length is then
                // treated as unknown, because Content-Length gives the compressed size.
                if ("gzip".equalsIgnoreCase(con.getContentEncoding())) {
                    is = new GZIPInputStream(is);
                }
                // FileOutputStream truncates the file at path before the new bytes are written.
                os = new BufferedOutputStream(new FileOutputStream(path));

                // getContentLength also returns -1 when the header is absent, so both gzip and
                // unknown length use the read-until-end loop.
                int contentLength = (is instanceof GZIPInputStream) ? -1 : con.getContentLength();
                byte buff[] = new byte[1024];
                int downloaded = 0;

                boolean progressListener = false;
                if (listener instanceof DownloadProgressListener) {
                    progressListener = true;
                }
                // 兼容某些系统（chunk传输等不能获取文件大小）
                if (contentLength > 0) {
                    // With contentLength 2500, reads of 1024, 1024 and 452 report 1024/2500,
                    // 2048/2500 and 2500/2500; if the stream ends early, read returns -1 and write
                    // throws, which ends as Failed.
                    while (downloaded < contentLength && DownloadState.Cancelled != state) {
                        int readBytes = is.read(buff);
                        os.write(buff, 0, readBytes);
                        downloaded += readBytes;
                        if (progressListener) {
                            notifyProgress(downloaded, contentLength, (DownloadProgressListener) listener);
                        }
                    }
                } else {
                    // Reads until end of stream, and progress reports the running total with
                    // totalBytes -1.
                    int readBytes = is.read(buff);
                    while (readBytes != -1 && DownloadState.Cancelled != state) {
                        os.write(buff, 0, readBytes);
                        downloaded += readBytes;
                        readBytes = is.read(buff);
                        if (progressListener) {
                            notifyProgress(downloaded, contentLength, (DownloadProgressListener) listener);
                        }
                    }
                }

                // Cancelled is only reported here after the loop exits, and the bytes already
                // written stay in the file.
                if (DownloadState.Downloading == state) {
                    state = DownloadState.Success;
                    notifyState(state, listener);
                } else if (DownloadState.Cancelled == state) {
                    notifyState(state, listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
                // Any exception thrown after the checks, such as a malformed URL, an IO error or a
                // timeout, ends as Failed; the streams are still closed in finally.
                state = DownloadState.Failed;
                notifyState(state, listener);
            } finally {
                // clear
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        // Flushing before close pushes the last buffered bytes into the file; an
                        // exception here is only printed, so the reported state does not change.
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (false);
    }

    /**
     * A null listener is ignored, and listener exceptions are printed so a failing listener cannot
     * abort the download.
     */
    public static void notifyState(DownloadState state, DownloadStateListener listener) {
        if (null == listener) {
            return;
        }
        try {
            listener.onStateChanged(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyProgress(int currentBytes, int totalBytes, DownloadProgressListener listener) {
        if (null == listener) {
            return;
        }
        try {
            listener.onProgress(currentBytes, totalBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
