// Stand-in for the Breeze SDK scanner (com.aliyun.iot.breeze.mix.MixBleScanner), not served by any registry: scans
// with the platform BluetoothAdapter, keeps each device whose advert carries AIS data by address and hands it to the
// callback; a stopDelay above 0 ends the scan after that many ms.
package com.aliyun.iot.breeze.mix;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.alibaba.ailabs.iot.aisbase.spec.BluetoothDeviceWrapper;
import com.aliyun.iot.breeze.Breeze;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MixBleScanner {
    private final Map<String, MixBleDescriptor> descriptors = new ConcurrentHashMap<>();
    private final Map<LeScanCallBack, BluetoothAdapter.LeScanCallback> scans = new ConcurrentHashMap<>();

    public MixBleScanner(Context context) {
    }

    public boolean startLeScan(final LeScanCallBack callBack, long stopDelay) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        BluetoothAdapter.LeScanCallback scan = (device, rssi, scanRecord) -> {
            BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, rssi, scanRecord);
            if (wrapper.getAisManufactureDataADV() != null) {
                MixBleDescriptor descriptor = new MixBleDescriptor(wrapper);
                descriptors.put(device.getAddress(), descriptor);
                callBack.onLeScan(descriptor);
            }
        };
        scans.put(callBack, scan);
        if (stopDelay > 0) {
            Breeze.postDelayed2UiHandler(() -> stopLeScan(callBack), stopDelay);
        }
        return adapter.startLeScan(scan);
    }

    public void stopLeScan(LeScanCallBack callBack) {
        BluetoothAdapter.LeScanCallback scan = scans.remove(callBack);
        if (scan != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(scan);
        }
    }

    public MixBleDescriptor getDescriptor(String mac) {
        return descriptors.get(mac);
    }
}
