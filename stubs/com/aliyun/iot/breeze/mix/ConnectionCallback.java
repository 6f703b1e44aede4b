// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix), not served by any registry: a link's state changes
// (android.bluetooth.BluetoothProfile STATE_*; status 0 = success). The stand-in's wrappers name the device by its
// address; MixBleDelegate passes null when it cannot even try.
package com.aliyun.iot.breeze.mix;

public interface ConnectionCallback {
    void onConnectionStateChange(String mac, int state, int status);
}
