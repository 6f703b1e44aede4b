/*
 * Holds a lease-status response. It uses the same envelope as the version check (Code, Data,
 * ExtData, Id, Message and OperationTime), mapped through Gson @SerializedName. Its DataBean says
 * whether a lease is on and gives the lease's start and end times. The times are stored as text
 * exactly as received; nothing here parses them or compares them with the current time.
 */
package ObreDex.data;

import com.google.gson.annotations.SerializedName;

public class LeaseBean {

    /**
     * A primitive int, so a missing Code reads as 0.
     */
    @SerializedName("Code")
    public int code;
    @SerializedName("Data")
    public DataBean data;
    @SerializedName("ExtData")
    public String extData;
    @SerializedName("Id")
    public String id;
    @SerializedName("Message")
    public Object message;
    @SerializedName("OperationTime")
    public String operationTime;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getExtData() {
        return extData;
    }

    public String getId() {
        return id;
    }

    public Object getMessage() {
        return message;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * A non-static inner class, so Java code must create it through an enclosing LeaseBean
     * instance, as in lease.new DataBean().
     */
    public class DataBean {
        /**
         * A primitive boolean: a response without LeaseEnabled leaves it false, so
         * isLeaseEnabled() returns false.
         */
        @SerializedName("LeaseEnabled")
        public boolean LeaseEnabled;
        /**
         * The start and end times stay as raw strings, and a null or empty value passes through
         * unchanged.
         */
        @SerializedName("LeaseEndTime")
        public String LeaseEndTime;
        @SerializedName("LeaseStartTime")
        public String LeaseStartTime;

        public String getLeaseEndTime() {
            return LeaseEndTime;
        }

        public String getLeaseStartTime() {
            return LeaseStartTime;
        }

        public boolean isLeaseEnabled() {
            return LeaseEnabled;
        }

        public void setLeaseEnabled(boolean leaseEnabled) {
            LeaseEnabled = leaseEnabled;
        }

        public void setLeaseEndTime(String leaseEndTime) {
            LeaseEndTime = leaseEndTime;
        }

        public void setLeaseStartTime(String leaseStartTime) {
            LeaseStartTime = leaseStartTime;
        }
    }
}
