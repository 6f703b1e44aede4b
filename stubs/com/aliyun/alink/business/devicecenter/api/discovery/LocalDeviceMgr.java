// Stand-in for the device centre's discovery (com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr),
// not served by any registry: reports, on the main thread, the devices online in the in-memory cloud
// (standin.cloud.Cloud) that no account has bound.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    private IDeviceDiscoveryListener listener;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               IDeviceDiscoveryListener discoveryListener) {
        listener = discoveryListener;
        List<DeviceInfo> found = Cloud.get().unboundDevices();
        if (found.isEmpty() || !types.contains(DiscoveryType.LOCAL_ONLINE_DEVICE)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == discoveryListener) {
                discoveryListener.onDeviceFound(DiscoveryType.LOCAL_ONLINE_DEVICE, found);
            }
        });
    }

    public void stopDiscovery() {
        listener = null;
    }
}
