/*
 * initPageScanRouterConfig must run before the router is asked for the page. It first maps the
 * short code to the full URL, then binds that URL to a handler that builds the ScanActivity intent
 * and copies the router options into its extras.
 */
package com.aliyun.iot.ilop.page.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.routerexternal.RouterExternal;

import java.util.Collections;

/**
 * Registers the scan page with the router: Router.getInstance().toUrl(context, SCAN_PAGE_CODE) opens ScanActivity.
 */
public class ScanPageInitHelper {
    public static final String SCAN_PAGE_CODE = "page/scan";
    public static final String SCAN_PAGE_URL = "https://com.aliyun.iot.ilop/page/scan";

    public static void initPageScanRouterConfig() {
        RouterExternal.getInstance().registerNativeCodeUrl(SCAN_PAGE_CODE, SCAN_PAGE_URL);
        RouterExternal.getInstance().registerNativePages(Collections.singletonList(SCAN_PAGE_URL), new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle options, boolean startForResult, int requestCode) {
                Intent intent = new Intent(context, ScanActivity.class);
                if (options != null) {
                    intent.putExtras(options);
                }
                // Only an Activity can receive a result, so a request for one from any other
                // context falls back to a plain start.
                if (startForResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    // Starting an activity from a non-Activity context, such as the application
                    // context, needs FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }
}
