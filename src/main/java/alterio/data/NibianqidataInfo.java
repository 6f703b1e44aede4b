/*
 * Gson-bound reply with a status code, a message, an operation time and a list of records, under
 * the keys named in @SerializedName. Each record holds creator details, a DType, a FirmwareId, an
 * Id, a Number and a ProtocolName. The outer and nested classes are both Serializable, and the
 * list is handed out and replaced by reference.
 */
package alterio.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NibianqidataInfo implements Serializable {

    /**
     * A missing or null "Code" leaves 0, because Gson does not write null into a primitive.
     */
    @SerializedName("Code")
    public int code;
    /**
     * Object-typed, so Gson stores null, a String, a Double or a map, depending on the JSON value.
     */
    @SerializedName("Message")
    public Object message;
    @SerializedName("OperationTime")
    public String operationTime;
    /**
     * Null when the "Data" key is absent or null. An empty JSON array gives an empty list instead.
     */
    @SerializedName("Data")
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        @SerializedName("CreateIP")
        public String CreateIP;
        @SerializedName("CreateTime")
        public String CreateTime;
        @SerializedName("CreateUser")
        public String CreateUser;
        /**
         * The numeric ids are boxed Integer, unlike the int code above, so an absent or null key
         * stays null. Unboxing it, as in int x = getFirmwareId(), then throws
         * NullPointerException.
         */
        @SerializedName("CreateUserID")
        public Integer CreateUserID;
        @SerializedName("DType")
        public String DType;
        @SerializedName("FirmwareId")
        public Integer FirmwareId;
        @SerializedName("Id")
        public Integer Id;
        @SerializedName("Number")
        public String Number;
        @SerializedName("ProtocolName")
        public String ProtocolName;

        public String getCreateIP() {
            return CreateIP;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getCreateUser() {
            return CreateUser;
        }

        public Integer getCreateUserID() {
            return CreateUserID;
        }

        public String getDType() {
            return DType;
        }

        public Integer getFirmwareId() {
            return FirmwareId;
        }

        public Integer getId() {
            return Id;
        }

        public String getNumber() {
            return Number;
        }

        public String getProtocolName() {
            return ProtocolName;
        }

        public void setCreateIP(String CreateIP) {
            this.CreateIP = CreateIP;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setCreateUser(String CreateUser) {
            this.CreateUser = CreateUser;
        }

        public void setCreateUserID(Integer CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public void setDType(String DType) {
            this.DType = DType;
        }

        public void setFirmwareId(Integer FirmwareId) {
            this.FirmwareId = FirmwareId;
        }

        public void setId(Integer Id) {
            this.Id = Id;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public void setProtocolName(String ProtocolName) {
            this.ProtocolName = ProtocolName;
        }
    }
}
