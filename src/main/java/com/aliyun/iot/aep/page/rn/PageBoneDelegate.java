/*
 * Bridges a script's page request to native navigation: open passes the url string to
 * Router.toUrl.
 */
package com.aliyun.iot.aep.page.rn;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.bridge.base.BaseBoneService;
import com.aliyun.iot.aep.sdk.bridge.core.context.JSContext;
import com.aliyun.iot.aep.sdk.bridge.core.service.BoneCallback;

import org.json.JSONObject;

/**
 * The bone "open" call: opens the page url through the router, from the context the service was initialised with.
 */
public class PageBoneDelegate extends BaseBoneService {

    public void open(JSContext jsContext, String url, JSONObject params, JSONObject options, BoneCallback callback) {
        // context is the field inherited from BaseBoneService, not jsContext.
        Router.getInstance().toUrl(context, url);
    }
}
