// Stand-in for the AliGenie BLE SDK (com.alibaba.ailabs.iot.aisbase.spec), not served by any registry: a scanned
// device with its signal strength and advert. Its AIS data is the manufacturer data of company 0x01A8 (Alibaba) in
// the advert; this stand-in reads the Bluetooth subtype from the first byte of that data.
package com.alibaba.ailabs.iot.aisbase.spec;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

public class BluetoothDeviceWrapper {
    public static final int ALIBABA_COMPANY_ID = 0x01A8;

    private final BluetoothDevice device;
    private final int rssi;
    private final ScanRecord scanRecord;

    public BluetoothDeviceWrapper(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = ScanRecord.parseFromBytes(scanRecord);
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public String getAddress() {
        return device.getAddress();
    }

    // null when the advert carries no AIS data
    public AisManufactureDataADV getAisManufactureDataADV() {
        byte[] data = scanRecord == null ? null : scanRecord.getManufacturerSpecificData(ALIBABA_COMPANY_ID);
        return data == null || data.length == 0 ? null : new AisManufactureDataADV(data[0] & 0xFF);
    }

    public static class AisManufactureDataADV {
        private final int bluetoothSubtype;

        public AisManufactureDataADV(int bluetoothSubtype) {
            this.bluetoothSubtype = bluetoothSubtype;
        }

        public int getBluetoothSubtype() {
            return bluetoothSubtype;
        }
    }
}
