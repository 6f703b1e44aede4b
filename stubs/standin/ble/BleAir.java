// The BLE air for the BluetoothKit stand-in: the device stand-ins in range, by address. BluetoothClient.connect finds
// its peripheral here; an address nobody registered answers a connect with a time-out.
package standin.ble;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BleAir {
    private static final Map<String, GattPeripheral> PERIPHERALS = new ConcurrentHashMap<>();

    private BleAir() {
    }

    public static void register(GattPeripheral peripheral) {
        PERIPHERALS.put(peripheral.address(), peripheral);
    }

    public static void unregister(String address) {
        PERIPHERALS.remove(address);
    }

    public static GattPeripheral find(String address) {
        return PERIPHERALS.get(address);
    }

    public static void clear() {
        PERIPHERALS.clear();
    }
}
