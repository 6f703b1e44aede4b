/*
 * Holds a device's version details as public Strings: device id, device name, product type,
 * hardware, software and internal software versions, and BMS and pack product info. It implements
 * java.io.Serializable, so an instance can be written out with Java object serialization, and
 * every field is a String, which is itself serializable. The accessors read and write the fields
 * without checks.
 */
package ObreDex.data;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    public String getStrDevID() {
        return strDevID;
    }

    public void setStrDevID(String strDevID) {
        this.strDevID = strDevID;
    }

    /**
     * The fields are declared among the accessors rather than at the top. Java does not depend on
     * member order, so a field may appear after the methods that use it.
     */
    public String strDevID;

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getProd_type() {
        return prod_type;
    }

    public void setProd_type(String prod_type) {
        this.prod_type = prod_type;
    }

    /**
     * Product type is free text; nothing here restricts its values.
     */
    public String prod_type;

    public String getHardware_ver() {
        return hardware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    public String hardware_ver;

    public String getInterior_software_ver() {
        return interior_software_ver;
    }

    public void setInterior_software_ver(String interior_software_ver) {
        this.interior_software_ver = interior_software_ver;
    }

    public String interior_software_ver;

    public String getSoftware_ver() {
        return software_ver;
    }

    public void setSoftware_ver(String software_ver) {
        this.software_ver = software_ver;
    }

    public String software_ver;

    public String getBms_product_info() {
        return bms_product_info;
    }

    public void setBms_product_info(String bms_product_info) {
        this.bms_product_info = bms_product_info;
    }

    public String bms_product_info;

    public String getPack_product_info() {
        return pack_product_info;
    }

    public void setPack_product_info(String pack_product_info) {
        this.pack_product_info = pack_product_info;
    }

    public String pack_product_info;
    /**
     * Declared last but used by getDeviceName and setDeviceName near the top. It is a separate
     * field from strDevID.
     */
    public String DeviceName;
}
