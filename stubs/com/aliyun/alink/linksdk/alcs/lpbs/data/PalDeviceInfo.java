// Stand-in for the Link SDK local-device probe (com.aliyun.alink.linksdk.alcs.lpbs), not served by any registry:
// the device a probe asks about.
package com.aliyun.alink.linksdk.alcs.lpbs.data;

public class PalDeviceInfo {
    public String mac;
    public String deviceId;

    @Override
    public String toString() {
        return "PalDeviceInfo{mac=" + mac + ", deviceId=" + deviceId + "}";
    }
}
