/*
 * Wraps one scanned BLE device and, at construction, builds the matching Breeze descriptor from
 * the device, its RSSI and its parsed scan record. isBreeze classifies the device by the subtype
 * in its manufacturer advertising data, and MixBleDelegate uses that result to choose between its
 * Breeze and Genie paths.
 */
package com.aliyun.iot.breeze.mix;

import com.alibaba.ailabs.iot.aisbase.spec.BluetoothDeviceWrapper;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.BreezeScanner;

public class MixBleDescriptor {
    public BluetoothDeviceWrapper mBluetoothDeviceWrapper;

    public BreezeDeviceDescriptor mBreezeDeviceDescriptor;

    public MixBleDescriptor(BluetoothDeviceWrapper bluetoothDeviceWrapper) {
        mBluetoothDeviceWrapper = bluetoothDeviceWrapper;
        // Built for every wrapped device, so the wrapper and its scan record must be non-null.
        mBreezeDeviceDescriptor = new BreezeDeviceDescriptor(bluetoothDeviceWrapper.getBluetoothDevice(),
                bluetoothDeviceWrapper.getRssi(),
                BreezeScanner.fromScanRecord(bluetoothDeviceWrapper.getScanRecord().getBytes()));
    }

    public BluetoothDeviceWrapper getBluetoothDeviceWrapper() {
        return mBluetoothDeviceWrapper;
    }

    public BreezeDeviceDescriptor getBreezeDeviceDescriptor() {
        return mBreezeDeviceDescriptor;
    }

    public boolean isBreeze() {
        // A subtype of 0x8 or below counts as Breeze. For example, 0x8 gives true and 0x9 gives
        // false, which sends the device down the Genie path.
        return mBluetoothDeviceWrapper.getAisManufactureDataADV().getBluetoothSubtype() <= 0x8;
    }
}
