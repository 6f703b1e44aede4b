/*
 * Serves a 3000-byte bundle of 'x' from the JDK's HttpServer on a free loopback port. It then
 * drives ThreadPoolManager's download through that server and checks the order of states, the last
 * progress report and the bytes written. The download runs off the test thread, so download()
 * keeps idling the main looper until the shared states list holds Success or Failed, letting
 * callbacks posted to the main thread arrive. The server starts before each test and stops after
 * it.
 */
package com.aliyun.alink.sdk.alirn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.paicheng.bms.AppFlow;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] bundle = new byte[3000];
    /**
     * Listeners add to this list, and the wait loop in download() reads it, so a listener that
     * doesn't record here makes the wait run its full ten seconds.
     */
    private final List<DownloadState> states = new ArrayList<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        Arrays.fill(bundle, (byte) 'x');
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.bundle", exchange -> {
            // The length is sent up front, so the client knows the total is 3000 bytes, the
            // totalBytes the first test expects.
            exchange.sendResponseHeaders(200, bundle.length);
            exchange.getResponseBody().write(bundle);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void download(String path, File file, DownloadStateListener listener) throws InterruptedException {
        ThreadPoolManager.getInstance().download(app, url(path), file.getPath(), listener);
        // On timeout the loop just ends, and the state assertions that follow then fail.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !states.contains(DownloadState.Success) && !states.contains(DownloadState.Failed); Thread.sleep(20)) {
            AppFlow.idle();
        }
    }

    @Test
    public void downloadsTheBundleIntoTheCacheReportingOnTheMainThread() throws Exception {
        File file = new File(app.getCacheDir(), "index.bundle");
        int[] progress = new int[2];
        download("/index.bundle", file, new DownloadProgressListener() {
            @Override
            public void onProgress(int currentBytes, int totalBytes) {
                progress[0] = currentBytes;
                progress[1] = totalBytes;
            }

            @Override
            public void onStateChanged(DownloadState downloadState) {
                states.add(downloadState);
            }
        });
        assertEquals(Arrays.asList(DownloadState.Downloading, DownloadState.Success), states);
        // Only the latest progress call is kept, so this holds when the final report is 3000 of
        // 3000.
        assertArrayEquals(new int[]{3000, 3000}, progress);
        assertArrayEquals(bundle, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileTheServerDoesNotHaveFails() throws Exception {
        // Only "/index.bundle" has a context, so HttpServer answers 404 for this path and the
        // download must end in Failed.
        download("/missing.bundle", new File(app.getCacheDir(), "missing.bundle"), states::add);
        assertEquals(Arrays.asList(DownloadState.Downloading, DownloadState.Failed), states);
    }
}
