// Stand-in for the Aliyun API client's response (com.aliyun.iot.aep.sdk.apiclient.callback), not served by any
// registry: code (200 = ok), message and the org.json data of the reply.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {
    private final int code;
    private final String localizedMsg;
    private final Object data;

    public IoTResponse(int code, String localizedMsg, Object data) {
        this.code = code;
        this.localizedMsg = localizedMsg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IoTResponse{code=" + code + ", localizedMsg=" + localizedMsg + ", data=" + data + "}";
    }
}
