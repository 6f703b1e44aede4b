package com.aliyun.iot.ilop.demo.page.device.scan;

import android.content.Context;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.component.scan.IScanPlugin;

/**
 * Scan plugin of the bone (mobile page) container: a scanned page URL is opened through the router.
 */
public class BoneMobileScanPlugin implements IScanPlugin {

    @Override
    public boolean executePlugin(Context context, String code) {
        return code.startsWith("http://") || code.startsWith("https://");
    }

    @Override
    public boolean dealCode(Context context, String code) {
        Router.getInstance().toUrl(context, code);
        return true;
    }
}
