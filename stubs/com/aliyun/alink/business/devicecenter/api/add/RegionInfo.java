// Stand-in for the device centre's region record (com.aliyun.alink.business.devicecenter.api.add), not served by any
// registry.
package com.aliyun.alink.business.devicecenter.api.add;

public class RegionInfo {
    public int shortRegionId;
}
