// Stand-in for the BMS pack's Wi-Fi module as the Aliyun cloud sees it (see Pack, standin.cloud.Cloud): online under its
// productKey/deviceName; a frame the app sets as WIFI_AP_BSSID goes to the pack and each reply frame is reported as
// WIFI_Band; a Dev_Mcu_Ota_Request upgrades the pack, whose new version the backend's record of it takes.
package standin.pack;

import com.inuker.bluetooth.library.utils.ByteUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;

import standin.backend.Backend;
import standin.cloud.Cloud;
import standin.cloud.CloudDevice;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PackCloud implements CloudDevice {
    public final Pack pack;
    public final String iotId;

    // Comes online with its firmware version and properties: Dev_Mcu_Ota_State 0, no MCU upgrade running.
    public PackCloud(Pack pack) {
        this.pack = pack;
        iotId = Cloud.get().deviceOnline(pack.state.get("productKey"), pack.state.get("deviceName"), pack.address(), this);
        Cloud.get().setThingInfo(iotId, "firmwareVersion", pack.state.get("software"));
        Cloud.get().report(iotId, "Dev_Mcu_Ota_State", 0);
    }

    @Override
    public void onSetProperty(String iotId, String name, String value) {
        if (name.equals("WIFI_AP_BSSID")) {
            for (byte[] frame : pack.answer(ByteUtils.toByteArray(value))) {
                Cloud.get().report(iotId, "WIFI_Band", ByteUtils.byteToString(frame));
            }
        } else if (name.equals("Dev_Mcu_Ota_Request")) {
            new Thread(() -> upgrade(iotId, value), "pack-ota").start();
        }
    }

    // Dev_Mcu_Ota_Request (DemoApplication.RequestSyncDataByIotId): the module fetches FileUrl, checks it against FileSize
    // and FileCrc and upgrades the pack with the frames the app sends over BLE (AT+BLE_OTA, 1A03, 1A04 by 200 bytes, 1A05).
    // Meanwhile Dev_Mcu_Ota_State is 1 and each packet is reported as Dev_Mcu_Ota_Report {upgrade_state 1, step %}; then
    // the result (2 done, 3 failed) ResultCount times, ResultDelay ms apart, and on success the new firmwareVersion.
    private void upgrade(String iotId, String request) {
        Cloud.get().report(iotId, "Dev_Mcu_Ota_State", 1);
        boolean ok = false;
        JSONObject r = new JSONObject();
        try {
            r = new JSONObject(request);
            byte[] file;
            try (InputStream in = new URL(r.getString("FileUrl")).openStream()) {
                file = in.readAllBytes();
            }
            int hw = 6, sw = hw + 1 + file[hw], body = sw + 1 + file[sw], size = file.length - body;
            byte[] code = r.getString("Code").getBytes(UTF_8);
            String at = "AT+BLE_OTA=" + new String(file, hw + 1, file[hw], UTF_8) + "," + new String(file, sw + 1, file[sw], UTF_8)
                    + "," + new String(code, UTF_8);
            ok = file.length == r.getInt("FileSize") && ByteUtils.byteToString(new byte[]{file[0], file[1]}).equals(r.getString("FileCrc"))
                    && new String(pack.command(at), UTF_8).endsWith("OK")
                    && rtn(0x1A03, ByteBuffer.allocate(6 + code.length).putInt(size).putShort((short) 7).put(code).array());
            for (int offset = 0; ok && offset < size; offset += 200) {
                int length = Math.min(200, size - offset);
                ok = rtn(0x1A04, ByteBuffer.allocate(8 + length).putInt(offset).putShort((short) length).put(file, body + offset, length)
                        .putShort((short) Pack.crc(file, body + offset, body + offset + length)).array());
                if (ok) {
                    report(iotId, r, 1, (offset + length) * 100 / size);
                }
            }
            ok = ok && rtn(0x1A05, Arrays.copyOf(file, 2));
        } catch (IOException | JSONException | RuntimeException e) {
            ok = false;
        }
        if (ok) {
            Backend.upgraded(pack.state.get("deviceName"), pack.state.get("software"));
        }
        for (int i = 0; i < r.optInt("ResultCount", 1); i++) {
            report(iotId, r, ok ? 2 : 3, 100);
            try {
                Thread.sleep(r.optInt("ResultDelay"));
            } catch (InterruptedException e) {
                break;
            }
        }
        Cloud.get().report(iotId, "Dev_Mcu_Ota_State", 0);
        if (ok) {
            Cloud.get().setThingInfo(iotId, "firmwareVersion", pack.state.get("software"));
        }
    }

    // one frame to the pack: true when it answers RTN 0
    private boolean rtn(int word, byte[] data) {
        return pack.answer(Pack.frame(word, 0, data)).get(0)[5] == 0;
    }

    private static void report(String iotId, JSONObject request, int state, int step) {
        JSONObject report = new JSONObject();
        try {
            report.put("upgrade_state", state).put("step", step).put("msgId", request.optString("MsgId"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Cloud.get().report(iotId, "Dev_Mcu_Ota_Report", report.toString());
    }
}
