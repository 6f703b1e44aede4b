// Stand-in for the Aliyun API gateway client (com.aliyun.iot.aep.sdk.apiclient), not served by any registry: requests
// go to the in-memory cloud (standin.cloud.Cloud), which answers off the main thread.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import standin.cloud.Cloud;

public class IoTAPIClient {

    public void send(IoTRequest request, IoTCallback callback) {
        Cloud.get().send(request, callback);
    }
}
