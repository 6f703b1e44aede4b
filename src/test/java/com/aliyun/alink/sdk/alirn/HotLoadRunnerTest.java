/*
 * Runs HotLoadRunner end to end against a local server whose every response is a JS comment naming
 * the requested path, so the file given to onFileReady shows which URL was fetched. The bundle
 * goes through the BundleManagerCache that cacheHolder supplies, and the listener records each
 * callback in order. Before run(), the runner needs its context, URLs, cache holder and listener,
 * and the pool needs the application.
 */
package com.aliyun.alink.sdk.alirn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.aliyun.alink.alirn.preload.ReactInstanceManagerPool;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotLoadRunnerTest {

    @Test
    public void theBundleComesThroughTheBundleManagerCacheAndOnlyTheScriptRunFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // For "/plugin/index.bundle" the body is "// /plugin/index.bundle", the second step
            // the assertion expects.
            byte[] body = ("// " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        ReactInstanceManagerPool.getInstance().application = app;
        BundleManagerCache cache = new BundleManagerCache();
        List<String> steps = new ArrayList<>();
        HotLoadRunner runner = new HotLoadRunner();
        runner.context = app;
        runner.pluginUrl = base + "/plugin/manifest.json";
        runner.entryUrl = base + "/plugin/index.bundle";
        runner.cacheHolder = () -> cache;
        runner.listener = new HotLoadListener() {
            @Override
            public void onStart(String entryUrl) {
                steps.add("start");
            }

            @Override
            public void onFileReady(String entryUrl, String jsBundleFilePath) {
                try {
                    // The file's contents are recorded, not its path, so the step shows what was
                    // actually downloaded; a read error is recorded instead and fails the
                    // comparison.
                    steps.add(new String(Files.readAllBytes(new File(jsBundleFilePath).toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    steps.add(e.toString());
                }
            }

            @Override
            public void onSuccess(String entryUrl) {
                steps.add("success");
            }

            @Override
            public void onFailure(String entryUrl, String errorCode, Exception e) {
                steps.add(errorCode);
            }
        };
        // The steps are checked right after run() returns, with no looper idling, so every
        // listener call has to happen within run() itself.
        runner.run();
        // Stopped before asserting, so a failed assertion does not leave the port bound.
        server.stop(0);
        // no catalyst instance (no JS engine here): running the script is what fails
        assertEquals(Arrays.asList("start", "// /plugin/index.bundle", "runtime_exception"), steps);
    }
}
