// Stand-in for the Aliyun bone bridge's service contract (com.aliyun.iot.aep.sdk.bridge.core.service), not served by
// any registry: a native service that JS pages call by method name.
package com.aliyun.iot.aep.sdk.bridge.core.service;

import android.content.Context;

import com.aliyun.iot.aep.sdk.bridge.core.context.JSContext;

public interface BoneService {
    boolean onCall(JSContext jsContext, BoneCall boneCall, BoneCallback boneCallback);

    void onInitialize(Context context);

    void onDestroy();
}
