// Stand-in for the Aliyun API client's request builder (com.aliyun.iot.aep.sdk.apiclient.request), not served by any
// registry. The in-memory cloud serves one version of each API over no wire, so version, auth type and scheme are
// accepted and not kept.
package com.aliyun.iot.aep.sdk.apiclient.request;

import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;

import java.util.Map;

public class IoTRequestBuilder {
    private String path;
    private Map<String, Object> params;

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        return this;
    }

    public IoTRequestBuilder setScheme(Scheme scheme) {
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public IoTRequest build() {
        return new IoTRequest(path, params);
    }
}
