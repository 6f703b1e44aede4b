// Stand-in for the Aliyun API client's request (com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest), not served by
// any registry: the API path and its parameters.
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequest {
    private final String path;
    private final Map<String, Object> params;

    IoTRequest(String path, Map<String, Object> params) {
        this.path = path;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
