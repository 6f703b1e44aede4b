// Stand-in for the Aliyun bone bridge's service base (com.aliyun.iot.aep.sdk.bridge.base), not served by any
// registry: a service is set up once (isBoneInit) with the context it runs in.
package com.aliyun.iot.aep.sdk.bridge.base;

import android.content.Context;

public class BaseBoneService {
    private boolean isBoneInit;
    protected Context context;

    public void onInitialize(Context context) {
        if (isBoneInit) {
            return;
        }
        isBoneInit = true;
        this.context = context;
    }

    public void onDestroy() {
        isBoneInit = false;
        context = null;
    }
}
