// Stand-in for the device centre's provisioning listener (com.aliyun.alink.business.devicecenter.api.add), not served
// by any registry; may be called off the main thread.
package com.aliyun.alink.business.devicecenter.api.add;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface IAddDeviceListener {
    void onPreCheck(boolean ok, DCErrorCode errorCode);

    void onProvisionPrepare(int prepareType);

    void onProvisioning();

    void onProvisionStatus(ProvisionStatus status);

    void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode errorCode);
}
