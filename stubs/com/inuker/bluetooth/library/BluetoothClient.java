// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: the BLE central. Its far ends
// are the device stand-ins on standin.ble.BleAir; every request is served in order on the main thread and answered
// there, after the call has returned, as the real client does.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.ble.BleAir;
import standin.ble.GattLink;
import standin.ble.GattPeripheral;

public class BluetoothClient {
    // the ATT MTU a link has before any request
    private static final int DEFAULT_MTU = 23;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> listeners = new HashMap<>();

    /**
     * The context is ignored here, unlike the library's client, which uses it to reach its
     * Bluetooth service.
     */
    public BluetoothClient(Context context) {
    }

    // On success the response gets the device's services, then the status listeners get STATUS_CONNECTED. An address
    // nobody answers fails with REQUEST_TIMEDOUT once every try has timed out (scheduled, not slept).
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        GattPeripheral peripheral = BleAir.find(mac);
        if (peripheral == null) {
            handler.postDelayed(() -> response.onResponse(Constants.REQUEST_TIMEDOUT, new BleGattProfile(new ArrayList<>())),
                    (long) options.getConnectTimeout() * (options.getConnectRetry() + 1));
            return;
        }
        handler.post(() -> {
            Link link = links.get(mac);
            if (link == null || link.peripheral != peripheral) {
                link = new Link(mac, peripheral);
                links.put(mac, link);
                peripheral.onConnected(link);
            }
            List<BleGattService> services = new ArrayList<>();
            for (Map.Entry<UUID, List<UUID>> service : peripheral.services().entrySet()) {
                List<BleGattCharacter> characters = new ArrayList<>();
                for (UUID character : service.getValue()) {
                    characters.add(new BleGattCharacter(character));
                }
                services.add(new BleGattService(service.getKey(), characters));
            }
            response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile(services));
            dispatch(mac, Constants.STATUS_CONNECTED);
        });
    }

    public void disconnect(String mac) {
        handler.post(() -> {
            Link link = links.get(mac);
            if (link != null) {
                close(link);
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = listeners.computeIfAbsent(mac, key -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    // Turns notifications of the characteristic on: its values reach the response until the link ends.
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        handler.post(() -> {
            Link link = find(mac, service, character);
            if (link != null) {
                link.notifies.put(Arrays.asList(service, character), response);
            }
            response.onResponse(link != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
        });
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        handler.post(() -> {
            Link link = find(mac, service, character);
            response.onResponse(link != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED,
                    link != null ? link.peripheral.onRead(service, character) : null);
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        byte[] copy = value.clone();
        handler.post(() -> {
            Link link = find(mac, service, character);
            if (link != null) {
                link.peripheral.onWrite(service, character, copy);
            }
            response.onResponse(link != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
        });
    }

    // The device stand-ins take any MTU asked for; without a link the MTU stays the default.
    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        handler.post(() -> {
            boolean connected = links.containsKey(mac);
            response.onResponse(connected ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED, connected ? mtu : DEFAULT_MTU);
        });
    }

    // the link to mac if it is up and its device has this characteristic
    private Link find(String mac, UUID service, UUID character) {
        Link link = links.get(mac);
        List<UUID> characters = link == null ? null : link.peripheral.services().get(service);
        return characters != null && characters.contains(character) ? link : null;
    }

    private void close(Link link) {
        links.remove(link.mac);
        link.peripheral.onDisconnected();
        dispatch(link.mac, Constants.STATUS_DISCONNECTED);
    }

    private void dispatch(String mac, int status) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(list)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    private final class Link implements GattLink {
        final String mac;
        final GattPeripheral peripheral;
        final Map<List<UUID>, BleNotifyResponse> notifies = new HashMap<>();

        Link(String mac, GattPeripheral peripheral) {
            this.mac = mac;
            this.peripheral = peripheral;
        }

        @Override
        public void notify(UUID service, UUID ch, byte[] value) {
            byte[] copy = value.clone();
            handler.post(() -> {
                BleNotifyResponse response = links.get(mac) == this ? notifies.get(Arrays.asList(service, ch)) : null;
                if (response != null) {
                    response.onNotify(service, ch, copy);
                }
            });
        }

        @Override
        public void drop() {
            handler.post(() -> {
                if (links.get(mac) == this) {
                    close(this);
                }
            });
        }
    }
}
