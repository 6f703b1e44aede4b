// Stand-in for the device centre's provisioning steps (com.aliyun.alink.business.devicecenter.api.add), not served by
// any registry.
package com.aliyun.alink.business.devicecenter.api.add;

import java.util.Map;

public class ProvisionStatus {
    public static final ProvisionStatus BLE_DEVICE_SCAN_SUCCESS = new ProvisionStatus(1, "BLE_DEVICE_SCAN_SUCCESS", null);

    private final int code;
    private final String name;
    private final Map<String, Object> extraParams;

    public ProvisionStatus(int code, String name, Map<String, Object> extraParams) {
        this.code = code;
        this.name = name;
        this.extraParams = extraParams;
    }

    public int code() {
        return code;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{code=" + code + ", name=" + name + ", extraParams=" + extraParams + "}";
    }
}
