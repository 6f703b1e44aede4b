// Stand-in for the device centre's provisioning link types (com.aliyun.alink.business.devicecenter.api.add), not
// served by any registry.
package com.aliyun.alink.business.devicecenter.api.add;

public enum LinkType {
    ALI_BLE("ForceAliLinkTypeBLE");

    private final String name;

    LinkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
