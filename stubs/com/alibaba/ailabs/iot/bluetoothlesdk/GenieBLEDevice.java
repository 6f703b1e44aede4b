// Stand-in for the AliGenie BLE SDK (com.alibaba.ailabs.iot.bluetoothlesdk), not served by any registry: a scanned
// Genie (non-Breeze) device.
package com.alibaba.ailabs.iot.bluetoothlesdk;

import android.bluetooth.BluetoothDevice;

import com.alibaba.ailabs.iot.aisbase.spec.BluetoothDeviceWrapper;

public class GenieBLEDevice extends BluetoothDeviceWrapper {

    public GenieBLEDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super(device, rssi, scanRecord);
    }
}
