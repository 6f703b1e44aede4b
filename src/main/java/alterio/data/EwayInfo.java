/*
 * Flat Serializable record of one device entry: IotId, the integer ids LDId, LCId, DYId and
 * ProjectId, and Mac, IP and Name, each with a plain getter and setter. Unset ints read as 0 and
 * unset strings as null. No serialVersionUID is declared, so the serialized form's version id is
 * computed from the class shape and changes when fields are added or renamed.
 */
package alterio.data;

import java.io.Serializable;

public class EwayInfo implements Serializable {

    public String IotId;
    public int LDId;
    public int LCId;
    public int DYId;
    public String Mac;
    public String IP;
    public int ProjectId;
    public String Name;

    public int getDYId() {
        return DYId;
    }

    public String getIP() {
        return IP;
    }

    public String getIotId() {
        return IotId;
    }

    public int getLCId() {
        return LCId;
    }

    public int getLDId() {
        return LDId;
    }

    public String getMac() {
        return Mac;
    }

    public String getName() {
        return Name;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setDYId(int DYId) {
        this.DYId = DYId;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setIotId(String iotId) {
        IotId = iotId;
    }

    public void setLCId(int LCId) {
        this.LCId = LCId;
    }

    public void setLDId(int LDId) {
        this.LDId = LDId;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }
}
