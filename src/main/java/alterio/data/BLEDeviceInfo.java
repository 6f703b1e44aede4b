/*
 * Pairs a discovery type with the device-info object found through it, so both travel together as
 * one mutable value. The constructor and setters store whatever they are given, nulls included,
 * with no checks.
 */
package alterio.data;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;

public class BLEDeviceInfo {
    public DiscoveryType discoveryType;
    public DeviceInfo deviceInfo;

    public BLEDeviceInfo(DiscoveryType type, DeviceInfo deviceInfo) {
        this.discoveryType = type;
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDiscoveryType(DiscoveryType discoveryType) {
        this.discoveryType = discoveryType;
    }
}
