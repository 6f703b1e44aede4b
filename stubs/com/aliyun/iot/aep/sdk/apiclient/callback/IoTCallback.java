// Stand-in for the Aliyun API client's callback (com.aliyun.iot.aep.sdk.apiclient.callback), not served by any
// registry; called off the main thread.
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTCallback {
    void onFailure(IoTRequest request, Exception e);

    void onResponse(IoTRequest request, IoTResponse response);
}
