/*
 * A lazily created singleton. init picks today's file under the app's files/log directory. start
 * runs logcat for this process and copies its output into that file on a background thread until
 * the stream ends. init must come before start, which opens logFile.
 */
package alterio.util.logutils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's log in files/log/yyyy-MM-dd.log: what logcat shows for this process.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private File logFile;

    public static LogcatHelper getInstance() {
        if (instance == null) {
            instance = new LogcatHelper();
        }
        return instance;
    }

    public void init(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        // The date is taken at init, so a process running past midnight keeps writing to the first
        // day's file.
        logFile = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
    }

    public void start() {
        final Process logcat;
        final OutputStream file;
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
            // Opened in append mode, so restarts on the same day add to the existing file.
            file = new FileOutputStream(logFile, true);
        } catch (IOException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                int n;
                try (InputStream in = logcat.getInputStream()) {
                    // Copies in 4 KB chunks until read returns -1, which happens when logcat's
                    // output closes.
                    while ((n = in.read(buffer)) > 0) {
                        file.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "LogcatHelper").start();
    }
}
