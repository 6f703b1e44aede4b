// Stand-in for the BMS pack's Wi-Fi module (a device, not rebuilt) as the phone meets it over BLE: beside the pack's
// own fff0 service it has ff00 (ff01 notify, ff02 write) for the JSON provisioning commands. Given the SSID and
// password of the Wi-Fi in its reach it joins it and comes online in the cloud as its pack (PackCloud); the pack's
// advert shows it provisioned from then on (state "configured").
package standin.pack;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.ble.GattLink;
import standin.ble.GattPeripheral;
import standin.cloud.Cloud;
import standin.cloud.CloudDevice;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WifiModule implements GattPeripheral, CloudDevice {
    public static final UUID SERVICE = uuid("ff00"), NOTIFY = uuid("ff01"), WRITE = uuid("ff02");
    // joining the Wi-Fi, then reaching the cloud, takes this long each
    public static final long STEP_MS = 2000;

    public final Pack pack;
    // the commands the app wrote on ff02, oldest first
    public final List<String> commands = new ArrayList<>();
    // the pack online in the cloud, while the module is on the network
    public PackCloud cloud;
    private final String ssid, password;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private GattLink link;

    // the Wi-Fi network in the module's reach: ssid with password
    public WifiModule(Pack pack, String ssid, String password) {
        this.pack = pack;
        this.ssid = ssid;
        this.password = password;
    }

    // For the device centre stand-ins (LocalDeviceMgr, AddDeviceBiz), which find devices in the cloud stand-in: the
    // module known there under its pack's identity and MAC, taking Wi-Fi credentials through onProvision.
    public String announce() {
        return Cloud.get().deviceOnline(pack.state.get("productKey"), pack.state.get("deviceName"), pack.address(), this);
    }

    // WiFi_Config: replied with the pack's DeviceName ("has configured!!" when it had a network), then joined when the
    // network is the one in reach (CONN_WIFI_OK, CONN_CLOUD_OK); with any other the module keeps trying, silent.
    // WiFi_Clean: the network is forgotten and the pack goes offline. WiFi_Done ends provisioning: nothing changes.
    private void command(String text) throws JSONException {
        JSONObject command = new JSONObject(text);
        commands.add(command.getString("cmd"));
        if (command.getString("cmd").equals("WiFi_Config")) {
            JSONObject params = command.getJSONObject("params");
            String reply = pack.state.get("configured").equals("1") ? "has configured!!" : "OK";
            send("{\"cmd\":\"WiFi_Config\",\"reply\":\"" + reply + "\",\"DN\":\"" + pack.state.get("deviceName") + "\"}");
            if (ssid.equals(params.optString("ssid")) && password.equals(params.optString("pwd"))) {
                clock.postDelayed(() -> {
                    pack.state.put("configured", "1");
                    send("{\"report\":\"CONN_WIFI_OK\"}");
                    clock.postDelayed(() -> {
                        cloud = new PackCloud(pack);
                        send("{\"report\":\"CONN_CLOUD_OK\"}");
                    }, STEP_MS);
                }, STEP_MS);
            }
        } else if (command.getString("cmd").equals("WiFi_Clean")) {
            clock.removeCallbacksAndMessages(null);
            pack.state.put("configured", "0");
            if (cloud != null) {
                Cloud.get().deviceOffline(cloud.iotId);
                cloud = null;
            }
        }
    }

    private void send(String message) {
        if (link != null) {
            link.notify(SERVICE, NOTIFY, message.getBytes(UTF_8));
        }
    }

    // Credentials from the device centre (AddDeviceBiz): taken, and the pack online, when they are the network's.
    @Override
    public boolean onProvision(String ssid, String password) {
        if (!this.ssid.equals(ssid) || !this.password.equals(password)) {
            return false;
        }
        pack.state.put("configured", "1");
        cloud = new PackCloud(pack);
        return true;
    }

    // Off the network nothing reaches the pack through the cloud.
    @Override
    public void onSetProperty(String iotId, String name, String value) {
    }

    @Override
    public String address() {
        return pack.address();
    }

    @Override
    public String name() {
        return pack.name();
    }

    @Override
    public byte[] scanRecord() {
        return pack.scanRecord();
    }

    @Override
    public Map<UUID, List<UUID>> services() {
        Map<UUID, List<UUID>> services = new LinkedHashMap<>(pack.services());
        services.put(SERVICE, List.of(NOTIFY, WRITE));
        return services;
    }

    @Override
    public void onConnected(GattLink link) {
        this.link = link;
        pack.onConnected(link);
    }

    @Override
    public void onDisconnected() {
        link = null;
        pack.onDisconnected();
    }

    @Override
    public byte[] onRead(UUID service, UUID ch) {
        return pack.onRead(service, ch);
    }

    @Override
    public void onWrite(UUID service, UUID ch, byte[] value) {
        if (!ch.equals(WRITE)) {
            pack.onWrite(service, ch, value);
            return;
        }
        try {
            command(new String(value, UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }
}
