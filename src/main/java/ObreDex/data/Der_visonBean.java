/*
 * Holds a device's hardware version and internal software version as two public Strings, which the
 * accessors read and write without any checks.
 */
package ObreDex.data;

public class Der_visonBean {

    public String Hardware_ver;
    public String Interior_software_ver;

    public String getHardware_ver() {
        return Hardware_ver;
    }

    public String getInterior_software_ver() {
        return Interior_software_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        Hardware_ver = hardware_ver;
    }

    public void setInterior_software_ver(String interior_software_ver) {
        Interior_software_ver = interior_software_ver;
    }
}
