// Stand-in for the Aliyun page router (com.aliyun.iot.aep.component.router.Router), not served by any registry: opens
// a page code or URL through the handlers registered with RouterExternal.
package com.aliyun.iot.aep.component.router;

import android.content.Context;

import com.aliyun.iot.aep.routerexternal.RouterExternal;

public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void toUrl(Context context, String url) {
        RouterExternal.getInstance().open(context, url);
    }
}
