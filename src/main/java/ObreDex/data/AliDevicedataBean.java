/*
 * Holds a device's name and its IoT identifier as two public String fields, with getters and
 * setters that read and write them unchanged.
 */
package ObreDex.data;

public class AliDevicedataBean {
    public String DeviceName;
    public String IotId;

    public String getDeviceName() {
        return DeviceName;
    }

    public String getIotId() {
        return IotId;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setIotId(String iotId) {
        IotId = iotId;
    }
}
