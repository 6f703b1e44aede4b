/*
 * Holds a JSON reply with a status code, a message, an operation time and a firmware payload,
 * bound by Gson through the @SerializedName keys. It is Serializable, so a parsed reply can be
 * passed on whole. The payload field is typed as ResultFirmwareInfo.DataBean, not as the DataBean
 * nested here. The nested class separately mirrors a firmware record with file, size, URL, time
 * and version keys.
 */
package alterio.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BleFirmwareInfo  implements Serializable{

    /**
     * Gson matches the capitalised key "Code". A missing or null value leaves the int at 0, so a
     * reported 0 cannot be told apart from an absent code.
     */
    @SerializedName("Code")
    public int code;
    /**
     * Serializing this object succeeds only if the ResultFirmwareInfo.DataBean instance held here
     * is itself Serializable, or if the field is null.
     */
    @SerializedName("Data")
    public ResultFirmwareInfo.DataBean data;
    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: null stays null, a string
     * becomes a String, a number such as 3 becomes the Double 3.0, and an object becomes a map.
     */
    @SerializedName("Message")
    public Object message;
    @SerializedName("OperationTime")
    public String operationTime;

    public int getCode() {
        return code;
    }

    public ResultFirmwareInfo.DataBean getData() {
        return data;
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

    public void setData(ResultFirmwareInfo.DataBean data) {
        this.data = data;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public static class DataBean implements Serializable {

        @SerializedName("CreateTime")
        public String createTime;
        @SerializedName("FileSize")
        public int fileSize;
        @SerializedName("FileUrl")
        public String fileUrl;
        @SerializedName("OriginFileName")
        public String originFileName;
        @SerializedName("UpdateTime")
        public String updateTime;
        @SerializedName("Version1")
        public String version1;
        @SerializedName("Versions")
        public String versions;

        public String getCreateTime() {
            return createTime;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getOriginFileName() {
            return originFileName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVersion1() {
            return version1;
        }

        public String getVersions() {
            return versions;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setOriginFileName(String originFileName) {
            this.originFileName = originFileName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVersion1(String version1) {
            this.version1 = version1;
        }

        public void setVersions(String versions) {
            this.versions = versions;
        }
    }
}
