/*
 * Turns the results of IoT API requests into messages on a Handler. A successful response for the
 * OTA list-by-user path is parsed as a JSON array of device info and posted with code 69633 and
 * the list, or with 135169 if parsing throws; failures and exceptions post code 2. The handler is
 * passed to the base class by the constructor, and each callback returns without posting when it
 * is null.
 */
package com.aliyun.iot.ilop.demo.page.ota.business.listener;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.page.ota.base.OTABaseBusinessListener;
import com.aliyun.iot.ilop.demo.page.ota.bean.OTADeviceSimpleInfo;

import java.util.List;

public class OTAListActivityBusinessListener extends OTABaseBusinessListener {


    public OTAListActivityBusinessListener(Handler handler) {
        super(handler);
    }

    @Override
    public void onFailure(IoTRequest request, String errorMessage) {
        if (handler == null) {
            return;
        }

        // 2: request failed
        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public void onSuccess(IoTRequest request, String message) {
        if (handler == null) {
            return;
        }

        // Only this path is handled, so a success on any other path posts nothing; a new request
        // type needs its own branch here.
        if ("/thing/ota/listByUser".equals(request.getPath())) {
            try {
                List<OTADeviceSimpleInfo> infoList = JSON.parseArray(message, OTADeviceSimpleInfo.class);
                // 69633: device list loaded
                Message.obtain(handler, 69633, infoList).sendToTarget();
            } catch (Exception e) {
                ALog.e("OTABaseBusinessListener", "parse OTADeviceSimpleInfo error", e);
                // 135169: response could not be parsed
                Message.obtain(handler, 135169).sendToTarget();
            }
        }
    }

    @Override
    public void onException(IoTRequest request, Exception e) {
        if (handler == null) {
            return;
        }

        // This sends the same code as onFailure, so the receiver cannot tell a thrown exception
        // from a failed response.
        Message.obtain(handler, 2).sendToTarget();
    }
}
