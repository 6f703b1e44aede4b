/*
 * Holds a reply with a status Code, a Message, an OperationTime and a list of device entries. Each
 * entry carries an IotId, the ids LDId, LCId, DYId and PId, a Name, and several loosely typed
 * fields. The entries share several field names with EwayInfo, but here Mac and IP are
 * Object-typed and there is no ProjectId field. Nothing here is Serializable.
 */
package alterio.data;

import java.util.List;

public class ResultEwayList {

    public int Code;
    public Object Message;
    public String OperationTime;
    public List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public Object getMessage() {
        return Message;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public void setMessage(Object message) {
        this.Message = message;
    }

    public void setOperationTime(String operationTime) {
        this.OperationTime = operationTime;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }

    public static class DataBean {

        /**
         * An int, unlike the long ActiveTime in ResultDevNetInfo's DataBean1, so only values up to
         * 2,147,483,647 fit. With Gson, a larger number such as 1,600,000,000,000 fails to parse
         * into it.
         */
        public int ActiveTime;
        /**
         * ConnName and DBName are ints, so with Gson a non-numeric string value at those keys
         * would not bind into them.
         */
        public int ConnName;
        public int DBName;
        public int DYId;
        /**
         * FirmwareVersion, IP and Mac are Object, so whatever the JSON holds is kept: null, a
         * String, a Double or a map.
         */
        public Object FirmwareVersion;
        public Object IP;
        public String IotId;
        public int LCId;
        public int LDId;
        public Object Mac;
        public String Name;
        public int PId;

        public int getActiveTime() {
            return ActiveTime;
        }

        public int getConnName() {
            return ConnName;
        }

        public int getDBName() {
            return DBName;
        }

        public int getDYId() {
            return DYId;
        }

        public Object getFirmwareVersion() {
            return FirmwareVersion;
        }

        public Object getIP() {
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

        public Object getMac() {
            return Mac;
        }

        public String getName() {
            return Name;
        }

        public int getPId() {
            return PId;
        }

        public void setActiveTime(int ActiveTime) {
            this.ActiveTime = ActiveTime;
        }

        public void setConnName(int ConnName) {
            this.ConnName = ConnName;
        }

        public void setDBName(int DBName) {
            this.DBName = DBName;
        }

        public void setDYId(int DYId) {
            this.DYId = DYId;
        }

        public void setFirmwareVersion(Object FirmwareVersion) {
            this.FirmwareVersion = FirmwareVersion;
        }

        public void setIP(Object IP) {
            this.IP = IP;
        }

        public void setIotId(String IotId) {
            this.IotId = IotId;
        }

        public void setLCId(int LCId) {
            this.LCId = LCId;
        }

        public void setLDId(int LDId) {
            this.LDId = LDId;
        }

        public void setMac(Object Mac) {
            this.Mac = Mac;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPId(int PId) {
            this.PId = PId;
        }
    }
}
