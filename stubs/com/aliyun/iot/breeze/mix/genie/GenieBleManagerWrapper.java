// Stand-in for the Breeze SDK's Genie connection wrapper (com.aliyun.iot.breeze.mix.genie), not served by any
// registry: Genie devices are reached the same way as Breeze ones here (BreezeWrapper, over the BluetoothKit
// stand-in); a scanned GenieBLEDevice is opened by its address.
package com.aliyun.iot.breeze.mix.genie;

import android.content.Context;

import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDevice;
import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.mix.ConnectionCallback;
import com.aliyun.iot.breeze.mix.breeze.BreezeWrapper;

public class GenieBleManagerWrapper extends BreezeWrapper {

    public GenieBleManagerWrapper(Context context) {
        super(null);
    }

    public void open(boolean autoConnect, GenieBLEDevice device, ConnectionCallback callback, ConnectConfig config) {
        open(autoConnect, device.getAddress(), callback, config);
    }
}
