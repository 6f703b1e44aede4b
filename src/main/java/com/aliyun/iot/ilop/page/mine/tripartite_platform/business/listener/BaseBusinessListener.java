/*
 * Only passes the handler up to OTABaseBusinessListener, which stores it and does all the reply
 * routing; subclasses must still implement its three abstract hooks.
 */
package com.aliyun.iot.ilop.page.mine.tripartite_platform.business.listener;

import android.os.Handler;

import com.aliyun.iot.ilop.demo.page.ota.base.OTABaseBusinessListener;

/**
 * API client callback that splits a reply into success, failure and exception, as OTABaseBusinessListener does;
 * subclasses post the outcome to the handler.
 */
public abstract class BaseBusinessListener extends OTABaseBusinessListener {

    public BaseBusinessListener(Handler handler) {
        super(handler);
    }
}
