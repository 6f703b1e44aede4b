/*
 * Creates one BluetoothClient lazily on the application context and returns that same client on
 * every later call.
 */
package alterio.bleTool;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * The app's one BLE client, made on first use.
 */
public class ClientManager {
    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(DemoApplication.getInstance());
        }
        return mClient;
    }
}
