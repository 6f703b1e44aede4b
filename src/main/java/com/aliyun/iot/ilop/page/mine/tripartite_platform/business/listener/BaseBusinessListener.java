package com.aliyun.iot.ilop.page.mine.tripartite_platform.business.listener;

import android.os.Handler;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/**
 * API client callback that splits a reply into success (code 200, the data as JSON text), failure (any other code,
 * with its message) and exception (no reply); subclasses post the outcome to the handler.
 */
public abstract class BaseBusinessListener implements IoTCallback {

    public Handler handler;

    public BaseBusinessListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        onException(request, e);
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        if (response.getCode() == 200) {
            onSuccess(request, String.valueOf(response.getData()));
        } else {
            onFailure(request, response.getLocalizedMsg());
        }
    }

    public abstract void onFailure(IoTRequest request, String errorMessage);

    public abstract void onSuccess(IoTRequest request, String message);

    public abstract void onException(IoTRequest request, Exception e);
}
