// Stand-in for the device centre's device record (com.aliyun.alink.business.devicecenter.api.add), not served by any
// registry.
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productId;
    public String productKey;
    public String mac;
    public String devType;
    public String linkType;
    public String deviceName;
    public RegionInfo regionInfo;

    @Override
    public String toString() {
        return "DeviceInfo{productId=" + productId + ", productKey=" + productKey + ", deviceName=" + deviceName
                + ", mac=" + mac + ", devType=" + devType + ", linkType=" + linkType + "}";
    }
}
