/*
 * Holds the response to a device version lookup: a code, a message and a timestamp around a
 * DataBean. The DataBean gives the device's identifiers (name, IoT id, BMS and pack serials, thing
 * type) and its hardware, software and internal software versions. Unlike the Gson-annotated
 * beans, these fields carry no @SerializedName, so any name-based mapping relies on the
 * capitalised field names matching the keys exactly. All accessors only read and write the public
 * fields.
 */
package ObreDex.data;

public class ResultDeviceVerInfo {

    /**
     * A primitive int that reads 0 when never set.
     */
    public int Code;
    /**
     * Null when no payload has been set, so check it before calling getData().getIotId() or any
     * other DataBean getter.
     */
    public DataBean Data;
    /**
     * Typed Object, so a caller must check its runtime type before using it as text.
     */
    public Object Message;
    public String OperationTime;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public Object getMessage() {
        return Message;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public void setMessage(Object message) {
        Message = message;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    /**
     * A static nested class, so it can be built without a ResultDeviceVerInfo instance.
     */
    public static class DataBean {

        /**
         * The serial and version fields are all Strings and are held verbatim, with no trimming or
         * format checks.
         */
        public String BmsSn;
        public String DeviceName;
        public String HardwareVersion;
        public String InternalSoftwareVersion;
        public String IotId;
        public String PackSn;
        public String SoftwareVersion;
        public String ThingType;

        public String getBmsSn() {
            return BmsSn;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public String getHardwareVersion() {
            return HardwareVersion;
        }

        public String getInternalSoftwareVersion() {
            return InternalSoftwareVersion;
        }

        public String getIotId() {
            return IotId;
        }

        public String getPackSn() {
            return PackSn;
        }

        public String getSoftwareVersion() {
            return SoftwareVersion;
        }

        public String getThingType() {
            return ThingType;
        }

        public void setBmsSn(String bmsSn) {
            BmsSn = bmsSn;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public void setHardwareVersion(String hardwareVersion) {
            HardwareVersion = hardwareVersion;
        }

        public void setInternalSoftwareVersion(String internalSoftwareVersion) {
            InternalSoftwareVersion = internalSoftwareVersion;
        }

        public void setIotId(String iotId) {
            IotId = iotId;
        }

        public void setPackSn(String packSn) {
            PackSn = packSn;
        }

        public void setSoftwareVersion(String softwareVersion) {
            SoftwareVersion = softwareVersion;
        }

        public void setThingType(String thingType) {
            ThingType = thingType;
        }
    }
}
