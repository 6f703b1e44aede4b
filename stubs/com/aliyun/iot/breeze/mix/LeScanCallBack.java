// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix), not served by any registry: gets each device a
// MixBleScanner scan finds.
package com.aliyun.iot.breeze.mix;

public interface LeScanCallBack {
    void onLeScan(MixBleDescriptor descriptor);
}
