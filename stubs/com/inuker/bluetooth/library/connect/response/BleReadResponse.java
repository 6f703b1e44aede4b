// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: the answer to read.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {

    void onResponse(int code, byte[] data);
}
