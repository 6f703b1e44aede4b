// Stand-in for the Aliyun API client factory (com.aliyun.iot.aep.sdk.apiclient), not served by any registry.
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {
    private static final IoTAPIClient CLIENT = new IoTAPIClient();

    public IoTAPIClient getClient() {
        return CLIENT;
    }
}
