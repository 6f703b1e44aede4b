// Stand-in for the Breeze SDK (com.aliyun.iot.breeze), not served by any registry: a scanned Breeze device (the
// device, its signal strength and its parsed advert).
package com.aliyun.iot.breeze;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

public class BreezeDeviceDescriptor {
    public final BluetoothDevice device;
    public final int rssi;
    public final ScanRecord scanRecord;

    public BreezeDeviceDescriptor(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
