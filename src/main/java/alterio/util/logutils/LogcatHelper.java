package alterio.util.logutils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's log in files/log/yyyy-MM-dd.log: what logcat shows for this process, or, where
 * there is no logcat command (a plain JVM), what the process writes to its standard output and
 * error.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    // The streams the process started with, so a second start() does not copy the log twice.
    private static final PrintStream console = System.out;
    private static final PrintStream consoleErr = System.err;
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
        logFile = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
    }

    public void start() {
        final OutputStream file;
        try {
            file = new FileOutputStream(logFile, true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final Process logcat;
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
        } catch (IOException e) {
            System.setOut(copyTo(console, file));
            System.setErr(copyTo(consoleErr, file));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                int n;
                try (InputStream in = logcat.getInputStream()) {
                    while ((n = in.read(buffer)) > 0) {
                        file.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "LogcatHelper").start();
    }

    private static PrintStream copyTo(final PrintStream stream, final OutputStream file) {
        return new PrintStream(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                stream.write(b);
                file.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                stream.write(b, off, len);
                file.write(b, off, len);
            }
        }, true);
    }
}
