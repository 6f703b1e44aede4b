// Stand-in for the device centre's discovery kinds (com.aliyun.alink.business.devicecenter.api.discovery), not served
// by any registry.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    COMBO_SUBTYPE_0X03_DEVICE,
    COMBO_SUBTYPE_0X04_DEVICE,
    LOCAL_ONLINE_DEVICE;

    public String getType() {
        return name();
    }
}
