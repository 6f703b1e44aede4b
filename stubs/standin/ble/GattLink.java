// The BLE link the BluetoothKit stand-in gives a GattPeripheral when the app connects to it.
package standin.ble;

import java.util.UUID;

public interface GattLink {

    // Sends a notification: it reaches the BleNotifyResponse the app registered for this characteristic, if it did,
    // on the main thread after the calls already queued there. Any thread may call this.
    void notify(UUID service, UUID ch, byte[] value);

    // The link is lost: the app's connect-status listeners get Constants.STATUS_DISCONNECTED.
    void drop();
}
