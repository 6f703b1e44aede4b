// Stand-in for the Aliyun bundle manager component (com.aliyun.iot.aep.component.bundlemanager), not served by any
// registry: keeps the plugins (JS bundles) the app adds, downloaded over HTTP into <files dir>/bundles/<env>; a URL
// resolves to its downloaded file (fetched on first use), a plugin name or URL to the plugin's description.
package com.aliyun.iot.aep.component.bundlemanager;

import android.app.Application;
import android.net.Uri;

import com.aliyun.iot.aep.component.bundlemanager.bean.Result;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

public class BundleManager {
    private static final BundleManager INSTANCE = new BundleManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, JSONObject> plugins = new ConcurrentHashMap<>();
    private File dir;

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String env) {
        dir = new File(application.getFilesDir(), "bundles/" + env);
        dir.mkdirs();
    }

    public void addPlugin(String url) {
        Result<String> file = getResource(url);
        if (file.code == 200) {
            try {
                plugins.put(url, new JSONObject().put("name", Uri.parse(url).getLastPathSegment()).put("url", url)
                        .put("file", file.result).put("size", new File(file.result).length()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void addPluginAsync(String url, OnResultListener<String> listener) {
        ThreadPool.DefaultThreadPool.getInstance().submit(() -> {
            addPlugin(url);
            JSONObject plugin = plugins.get(url);
            listener.onResult(plugin == null ? new Result<>(404, null) : new Result<>(200, plugin.optString("file")));
        });
    }

    public Result<String> getResource(String url) {
        File file = new File(dir, ByteString.encodeUtf8(url).md5().hex());
        if (file.isFile()) {
            return new Result<>(200, file.getPath());
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return new Result<>(response.code(), null);
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            return new Result<>(200, file.getPath());
        } catch (IOException | IllegalArgumentException e) {
            file.delete();
            return new Result<>(500, null);
        }
    }

    public void getResourceAsync(String url, OnResultListener<String> listener) {
        ThreadPool.DefaultThreadPool.getInstance().submit(() -> listener.onResult(getResource(url)));
    }

    // A plugin is found by its URL or its name (the last segment of its URL).
    public Result<String> getPluginDescription(String nameOrUrl) {
        for (JSONObject plugin : plugins.values()) {
            if (nameOrUrl.equals(plugin.optString("url")) || nameOrUrl.equals(plugin.optString("name"))) {
                return new Result<>(200, plugin.toString());
            }
        }
        return new Result<>(404, null);
    }

    public void getPluginDescriptionAsync(String url, OnResultListener<String> listener) {
        ThreadPool.DefaultThreadPool.getInstance().submit(() -> listener.onResult(getPluginDescription(url)));
    }
}
