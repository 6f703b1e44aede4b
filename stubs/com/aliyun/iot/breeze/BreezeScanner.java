// Stand-in for the Breeze SDK scanner (com.aliyun.iot.breeze.BreezeScanner), not served by any registry: parses an
// advert's scan record.
package com.aliyun.iot.breeze;

import android.bluetooth.le.ScanRecord;

public class BreezeScanner {

    public static ScanRecord fromScanRecord(byte[] scanRecord) {
        return ScanRecord.parseFromBytes(scanRecord);
    }
}
