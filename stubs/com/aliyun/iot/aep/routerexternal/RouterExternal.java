// Stand-in for the Aliyun router's registry (com.aliyun.iot.aep.routerexternal.RouterExternal), not served by any
// registry: page code -> URL and URL -> handler; open() is what Router.toUrl runs.
package com.aliyun.iot.aep.routerexternal;

import android.content.Context;

import com.aliyun.iot.aep.component.router.IUrlHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RouterExternal {
    private static final RouterExternal INSTANCE = new RouterExternal();

    private final Map<String, String> codeUrls = new ConcurrentHashMap<>();
    private final Map<String, IUrlHandler> handlers = new ConcurrentHashMap<>();

    public static RouterExternal getInstance() {
        return INSTANCE;
    }

    public void registerNativeCodeUrl(String code, String url) {
        codeUrls.put(code, url);
    }

    public void registerNativePages(List<String> urls, IUrlHandler handler) {
        for (String url : urls) {
            handlers.put(url, handler);
        }
    }

    // A registered code stands for its URL; a URL with no handler opens nothing.
    public void open(Context context, String codeOrUrl) {
        String url = codeUrls.getOrDefault(codeOrUrl, codeOrUrl);
        IUrlHandler handler = handlers.get(url);
        if (handler != null) {
            handler.onUrlHandle(context, url, null, false, 0);
        }
    }
}
