// Stand-in for the BMS pack's Wi-Fi module as the Aliyun cloud sees it (see Pack, standin.cloud.Cloud): online under its
// productKey/deviceName; a frame the app sets as WIFI_AP_BSSID goes to the pack and each reply frame is reported as WIFI_Band.
package standin.pack;

import com.inuker.bluetooth.library.utils.ByteUtils;

import standin.cloud.Cloud;
import standin.cloud.CloudDevice;

public final class PackCloud implements CloudDevice {
    public final Pack pack;
    public final String iotId;

    // Comes online with its firmware version and properties: Dev_Mcu_Ota_State 0, as no cloud MCU upgrade
    // (Dev_Mcu_Ota_Request) runs on this pack.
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
        }
    }
}
