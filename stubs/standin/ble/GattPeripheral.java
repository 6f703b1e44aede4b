// The far side of a BLE link for the BluetoothKit stand-in (com.inuker.bluetooth.library.BluetoothClient): a device
// stand-in implements this and is put on the air with BleAir.register. Every call comes on the main thread.
package standin.ble;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface GattPeripheral {

    // the MAC address the app connects to ("AA:BB:CC:DD:EE:FF")
    String address();

    String name();

    // the advertising data a scan hands to the app's LeScanCallback
    byte[] scanRecord();

    // GATT table: service -> its characteristics, in the order the app should see them
    Map<UUID, List<UUID>> services();

    // a central connected; keep the link to notify values or drop it
    void onConnected(GattLink link);

    // the link is gone (the app disconnected or the link was dropped)
    void onDisconnected();

    // the value a read of this characteristic returns
    byte[] onRead(UUID service, UUID ch);

    // the app wrote this value; the write is acknowledged with code 0 once this returns
    void onWrite(UUID service, UUID ch, byte[] value);
}
