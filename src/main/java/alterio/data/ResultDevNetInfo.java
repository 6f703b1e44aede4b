/*
 * Holds a reply that wraps a second reply. The outer level has Code, Message, OperationTime and
 * Data. Data has its own code, message, localizedMsg and data, and that data is the DataBean1
 * device record with ids, product key, secret, firmware version, status and timestamps. Reaching
 * the record takes getData() twice. The two status codes are separate fields, and nothing here
 * relates them. Neither level is Serializable or annotated.
 */
package alterio.data;

public class ResultDevNetInfo {

    public int Code;
    public DataBean Data;
    /**
     * A String here, unlike the Object-typed message one level down. Gson rejects a JSON object or
     * array at this key with a syntax exception, while the inner message accepts any value.
     */
    public String Message;
    public String OperationTime;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public void setData(DataBean data) {
        this.Data = data;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public void setOperationTime(String operationTime) {
        this.OperationTime = operationTime;
    }

    public static class DataBean {

        /**
         * Lower-case names at this level, against the capitalised ones outside. With name-based
         * binding, the inner keys are therefore "code", "data", "localizedMsg" and "message",
         * while the outer ones are "Code", "Data" and so on.
         */
        public int code;
        public DataBean1 data;
        public Object localizedMsg;
        public Object message;

        public int getCode() {
            return code;
        }

        public DataBean1 getData() {
            return data;
        }

        public Object getLocalizedMsg() {
            return localizedMsg;
        }

        public Object getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean1 data) {
            this.data = data;
        }

        public void setLocalizedMsg(Object localizedMsg) {
            this.localizedMsg = localizedMsg;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        /**
         * Static nested and named apart from the enclosing DataBean, so both types can appear in
         * the same code without clashing.
         */
        public static class DataBean1 {

            /**
             * The three time fields are long, so values beyond int's 2,147,483,647, such as
             * 1,600,000,000,000, fit without overflow. No unit is recorded here.
             */
            public long ActiveTime;
            public String DeviceKey;
            public String DeviceSecret;
            public String FirmwareVersion;
            public long GmtCreate;
            public long GmtModified;
            public String IotId;
            /**
             * Mac, NickName, SdkVersion and Sn are typed Object, so their runtime type follows the
             * JSON value: null, String, Double or map.
             */
            public Object Mac;
            public String Name;
            public Object NickName;
            /**
             * A plain String. Nothing in this class links it to the keys held in ProductInfo.
             */
            public String ProductKey;
            public String RbacTenantId;
            public String Region;
            public Object SdkVersion;
            public Object Sn;
            /**
             * Status and StatusLast are plain ints with no named values here. An absent key reads
             * 0, the same as a reported 0.
             */
            public int Status;
            public int StatusLast;
            public String ThingType;

            public long getActiveTime() {
                return ActiveTime;
            }

            public String getDeviceKey() {
                return DeviceKey;
            }

            public String getDeviceSecret() {
                return DeviceSecret;
            }

            public String getFirmwareVersion() {
                return FirmwareVersion;
            }

            public long getGmtCreate() {
                return GmtCreate;
            }

            public long getGmtModified() {
                return GmtModified;
            }

            public String getIotId() {
                return IotId;
            }

            public Object getMac() {
                return Mac;
            }

            public String getName() {
                return Name;
            }

            public Object getNickName() {
                return NickName;
            }

            public String getProductKey() {
                return ProductKey;
            }

            public String getRbacTenantId() {
                return RbacTenantId;
            }

            public String getRegion() {
                return Region;
            }

            public Object getSdkVersion() {
                return SdkVersion;
            }

            public Object getSn() {
                return Sn;
            }

            public int getStatus() {
                return Status;
            }

            public int getStatusLast() {
                return StatusLast;
            }

            public String getThingType() {
                return ThingType;
            }

            public void setActiveTime(long activeTime) {
                this.ActiveTime = activeTime;
            }

            public void setDeviceKey(String deviceKey) {
                this.DeviceKey = deviceKey;
            }

            public void setDeviceSecret(String deviceSecret) {
                this.DeviceSecret = deviceSecret;
            }

            public void setFirmwareVersion(String firmwareVersion) {
                this.FirmwareVersion = firmwareVersion;
            }

            public void setGmtCreate(long gmtCreate) {
                this.GmtCreate = gmtCreate;
            }

            public void setGmtModified(long gmtModified) {
                this.GmtModified = gmtModified;
            }

            public void setIotId(String iotId) {
                this.IotId = iotId;
            }

            public void setMac(Object mac) {
                this.Mac = mac;
            }

            public void setName(String name) {
                this.Name = name;
            }

            public void setNickName(Object nickName) {
                this.NickName = nickName;
            }

            public void setProductKey(String productKey) {
                this.ProductKey = productKey;
            }

            public void setRbacTenantId(String rbacTenantId) {
                this.RbacTenantId = rbacTenantId;
            }

            public void setRegion(String region) {
                this.Region = region;
            }

            public void setSdkVersion(Object sdkVersion) {
                this.SdkVersion = sdkVersion;
            }

            public void setSn(Object sn) {
                this.Sn = sn;
            }

            public void setStatus(int status) {
                this.Status = status;
            }

            public void setStatusLast(int statusLast) {
                this.StatusLast = statusLast;
            }

            public void setThingType(String thingType) {
                this.ThingType = thingType;
            }
        }
    }
}
