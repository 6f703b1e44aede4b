// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: the answer to requestMtu.
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {

    void onResponse(int code, Integer mtu);
}
