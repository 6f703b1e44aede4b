// Stand-in for the device centre's provisioning (com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz), not
// served by any registry: the Wi-Fi credentials go to the device of the in-memory cloud (standin.cloud.Cloud) with the
// MAC given by setDevice; it answers at once, so the timeout is not waited for.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import standin.cloud.Cloud;

public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();

    private DeviceInfo device;
    private volatile IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo deviceInfo) {
        device = deviceInfo;
    }

    public void startAddDevice(Context context, IAddDeviceListener addDeviceListener) {
        listener = addDeviceListener;
        if (device == null || device.mac == null) {
            addDeviceListener.onPreCheck(false, new DCErrorCode("PRECHECK_FAILED", "no device set"));
            return;
        }
        addDeviceListener.onPreCheck(true, new DCErrorCode("0", "ok"));
        addDeviceListener.onProvisionPrepare(1);
    }

    public void toggleProvision(String ssid, String password, int timeoutSeconds) {
        IAddDeviceListener current = listener;
        DeviceInfo target = device;
        new Thread(() -> {
            current.onProvisioning();
            String deviceName = Cloud.get().provision(target.mac, ssid, password);
            if (listener != current) {
                return;
            }
            if (deviceName == null) {
                current.onProvisionedResult(false, target, new DCErrorCode("PROVISION_FAILED", "no device took the credentials"));
            } else {
                target.deviceName = deviceName;
                current.onProvisionedResult(true, target, null);
            }
        }, "AddDeviceBiz").start();
    }

    public void stopAddDevice() {
        listener = null;
    }
}
