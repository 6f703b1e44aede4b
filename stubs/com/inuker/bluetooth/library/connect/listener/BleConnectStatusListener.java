// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: told when a link comes up
// (Constants.STATUS_CONNECTED) or goes down (Constants.STATUS_DISCONNECTED).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
