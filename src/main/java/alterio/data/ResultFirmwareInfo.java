/*
 * Holds one firmware lookup response as decoded by Gson: an outer envelope with a numeric status
 * code, a free-form message, an operation time string and one nested DataBean that describes a
 * firmware file. Every field carries @SerializedName, so the JSON keys come from the annotations
 * and the Java field names can change without affecting the mapping. Both classes implement
 * Serializable, so a decoded instance can go through Java serialization as long as its
 * Object-typed fields hold serializable values. The accessors only read or write the public
 * fields; nothing is validated or derived.
 */
package alterio.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:tips:请求接口成功后的实体类
 */

public class ResultFirmwareInfo implements Serializable {

    /**
     * Numeric status of the envelope. It is a primitive, so a response without "Code" leaves it at
     * 0 rather than null.
     */
    @SerializedName("Code")
    public int code;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a string, a number, a
     * nested map or null.
     */
    @SerializedName("Message")
    public Object message;
    @SerializedName("OperationTime")
    public String operationTime;
    /**
     * Stays null when the response has no "Data" key, so callers must check it before reading the
     * nested bean.
     */
    @SerializedName("Data")
    public DataBean data;

    public int getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int Code) {
        this.code = Code;
    }

    public void setMessage(Object Message) {
        this.message = Message;
    }

    public void setOperationTime(String OperationTime) {
        this.operationTime = OperationTime;
    }

    public void setData(DataBean Data) {
        this.data = Data;
    }

    /**
     * Firmware record nested under "Data". Unlike the envelope, its own "Code" is a String, so the
     * two code fields have different types.
     */
    public static class DataBean implements Serializable{

        @SerializedName("Code")
        public String code;
        @SerializedName("Crc")
        public String crc;
        @SerializedName("CreateTime")
        public String createTime;
        /**
         * Primitive int: a missing "FileSize" reads as 0, and a value above Integer.MAX_VALUE
         * would not fit.
         */
        @SerializedName("FileSize")
        public int fileSize;
        /**
         * The only capitalized field name here. The annotation still fixes its JSON key, and
         * getSoftVersion/setSoftVersion read and write it directly.
         */
        @SerializedName("SoftVersion")
        public String SoftVersion;
        @SerializedName("FileUrl")
        public String fileUrl;
        /**
         * Kept beside fileUrl as a second URL string. Neither is checked for null or format here.
         */
        @SerializedName("OtaSpareUrl")
        public String otaSpareUrl;
        @SerializedName("UpdateTime")
        public String updateTime;
        @SerializedName("HardwareVersion")
        public String hardwareVersion;
        @SerializedName("Version1")
        public String version1;
        @SerializedName("Versions")
        public String versions;
        @SerializedName("MsgId")
        public String msgId;
        /**
         * Primitive int, so an absent "ProductType" cannot be told apart from an explicit 0.
         */
        @SerializedName("ProductType")
        public int productType;

        @SerializedName("OriginFileName")
        public String originFileName;
        /**
         * Object-typed like the envelope's message, so its runtime type depends on the JSON that
         * arrives.
         */
        @SerializedName("Remarks")
        public Object remarks;

        public String getCode() {
            return code;
        }

        public String getCrc() {
            return crc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getSoftVersion() {
            return SoftVersion;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getOtaSpareUrl() {
            return otaSpareUrl;
        }


        public String getUpdateTime() {
            return updateTime;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public String getVersion1() {
            return version1;
        }

        public String getVersions() {
            return versions;
        }


        public String getMsgId() {
            return msgId;
        }

        public int getProductType() {
            return productType;
        }

        public String getOriginFileName() {
            return originFileName;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setCode(String Code) {
            this.code = Code;
        }

        public void setCrc(String Crc) {
            this.crc = Crc;
        }

        public void setCreateTime(String CreateTime) {
            this.createTime = CreateTime;
        }

        public void setFileSize(int FileSize) {
            this.fileSize = FileSize;
        }

        public void setSoftVersion(String SoftVersion) {
            this.SoftVersion = SoftVersion;
        }

        public void setFileUrl(String FileUrl) {
            this.fileUrl = FileUrl;
        }

        public void setOtaSpareUrl(String OtaSpareUrl) {
            this.otaSpareUrl = OtaSpareUrl;
        }

        public void setUpdateTime(String UpdateTime) {
            this.updateTime = UpdateTime;
        }

        public void setHardwareVersion(String HardwareVersion) {
            this.hardwareVersion = HardwareVersion;
        }

        public void setVersion1(String version1) {
            this.version1 = version1;
        }

        public void setVersions(String versions) {
            this.versions = versions;
        }

        public void setMsgId(String MsgId) {
            this.msgId = MsgId;
        }

        public void setProductType(int ProductType) {
            this.productType = ProductType;
        }

        public void setOriginFileName(String originFileName) {
            this.originFileName = originFileName;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }
    }
}
