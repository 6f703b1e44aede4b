/*
 * Holds three Strings: a product key, a device name and a WiFi_To_APP value. The accessors store
 * and return them unchanged.
 */
package ObreDex.data;

public class UdpDataBean {

    public String ProductKey;
    public String Device_Name;
    /**
     * A plain String here, whereas DevModelInfo wraps the property of the same name in a holder
     * that adds a time stamp.
     */
    public String WiFi_To_APP;

    public String getDevice_Name() {
        return Device_Name;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public String getWiFi_To_APP() {
        return WiFi_To_APP;
    }

    public void setDevice_Name(String device_Name) {
        Device_Name = device_Name;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public void setWiFi_To_APP(String wiFi_To_APP) {
        WiFi_To_APP = wiFi_To_APP;
    }
}
