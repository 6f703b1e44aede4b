// Part of the stand-in for the Aliyun IoT cloud (standin.cloud.Cloud): the hook a device stand-in hands the cloud when
// it comes online, through which property sets and Wi-Fi credentials reach the device.
package standin.cloud;

public interface CloudDevice {
    // The app set a property; the device answers, if at all, with Cloud.get().report(iotId, name, value).
    void onSetProperty(String iotId, String name, String value);

    // Wi-Fi credentials from AddDeviceBiz.toggleProvision; true when the device takes them.
    default boolean onProvision(String ssid, String password) {
        return false;
    }
}
