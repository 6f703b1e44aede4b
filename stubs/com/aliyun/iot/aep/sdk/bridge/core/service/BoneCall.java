// Stand-in for the Aliyun bone bridge's call from JS (com.aliyun.iot.aep.sdk.bridge.core.service), not served by any
// registry: the method named and its arguments.
package com.aliyun.iot.aep.sdk.bridge.core.service;

import org.json.JSONArray;

public class BoneCall {
    public String methodName;
    public JSONArray args;
}
