// Stand-in for the Aliyun SDK event monitor's handler contract (com.aliyun.iot.sdk.tools), not served by any registry.
package com.aliyun.iot.sdk.tools;

import java.util.Map;

public interface MonitorHandler {
    void handle(byte monitorType, String eventType, Map<String, String> eventArgs);

    boolean support(byte monitorType, String eventType);
}
