// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: the answer to a notification switched off.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {

    void onResponse(int code);
}
