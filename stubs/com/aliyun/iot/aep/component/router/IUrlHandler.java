// Stand-in for the Aliyun router's page handler (com.aliyun.iot.aep.component.router.IUrlHandler), not served by any
// registry: opens the page registered for a URL.
package com.aliyun.iot.aep.component.router;

import android.content.Context;
import android.os.Bundle;

public interface IUrlHandler {
    void onUrlHandle(Context context, String url, Bundle options, boolean startForResult, int requestCode);
}
