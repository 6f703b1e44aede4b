// Stand-in for the Breeze SDK connection wrapper (com.aliyun.iot.breeze.mix.breeze), not served by any registry:
// opens and closes links through the BluetoothKit stand-in (its far ends are on standin.ble.BleAir) and keeps each
// device's state (android.bluetooth.BluetoothProfile STATE_*).
package com.aliyun.iot.breeze.mix.breeze;

import android.bluetooth.BluetoothProfile;

import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.api.IAuthCallback;
import com.aliyun.iot.breeze.api.IBreeze;
import com.aliyun.iot.breeze.mix.ConnectionCallback;
import com.aliyun.iot.breeze.mix.MixBleDescriptor;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BreezeWrapper {
    private final BluetoothClient client = new BluetoothClient(null);
    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    public BreezeWrapper(IBreeze breeze) {
    }

    public void setAuthCallback(IAuthCallback authCallback) {
    }

    public void open(boolean autoConnect, MixBleDescriptor descriptor, ConnectionCallback callback, ConnectConfig config) {
        open(autoConnect, descriptor.getBluetoothDeviceWrapper().getAddress(), callback, config);
    }

    public void open(boolean autoConnect, String mac, ConnectionCallback callback, ConnectConfig config) {
        states.put(mac, BluetoothProfile.STATE_CONNECTING);
        client.connect(mac, new BleConnectOptions.Builder().setConnectTimeout(10000).build(), (code, profile) -> {
            int state = code == Constants.REQUEST_SUCCESS ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
            states.put(mac, state);
            callback.onConnectionStateChange(mac, state, code);
        });
    }

    public void close(MixBleDescriptor descriptor, ConnectionCallback callback) {
        close(descriptor.getBluetoothDeviceWrapper().getAddress(), callback);
    }

    public void close(String mac, ConnectionCallback callback) {
        client.disconnect(mac);
        states.put(mac, BluetoothProfile.STATE_DISCONNECTED);
        if (callback != null) {
            callback.onConnectionStateChange(mac, BluetoothProfile.STATE_DISCONNECTED, 0);
        }
    }

    public int getDeviceState(String mac) {
        Integer state = states.get(mac);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }
}
