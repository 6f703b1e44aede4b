/*
 * Holds the response to an app-version check. The top level is an envelope of code, id, message,
 * operation time and extra data, and the payload sits in DataBean. Gson's @SerializedName binds
 * the capitalised JSON keys (Code, Data, ExtData and so on) to the lower-case fields. So a field
 * can be renamed in Java, but changing an annotation string changes which key is read. DataBean
 * carries the update details: file name, download URL, size, version text, content, two file paths
 * and a force flag. No method checks or changes a value; the getters and setters only read and
 * write the fields.
 */
package ObreDex.data;

import com.google.gson.annotations.SerializedName;

public class ChackappversionBean {

    /**
     * A primitive int, so a response without Code leaves it at 0, and that cannot be told apart
     * from a Code that really is 0.
     */
    @SerializedName("Code")
    public int code;
    @SerializedName("Data")
    public DataBean data;
    @SerializedName("ExtData")
    public String extData;
    @SerializedName("Id")
    public String id;
    /**
     * Typed Object, so the message is kept in whatever form it arrives in, and a caller must check
     * its runtime type before casting it.
     */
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
     * A non-static inner class, so Java code must create it through an enclosing
     * ChackappversionBean instance, as in outer.new DataBean().
     */
    public class DataBean {
        /**
         * The annotations repeat the upper-case field names, so the keys read are exactly
         * CstFilepath and ForeignCstFilepath.
         */
        @SerializedName("CstFilepath")
        public String CstFilepath;
        @SerializedName("ForeignCstFilepath")
        public String ForeignCstFilepath;
        @SerializedName("content")
        public String content;
        @SerializedName("downloadUrl")
        public String downloadUrl;
        @SerializedName("fileName")
        public String fileName;
        /**
         * A primitive boolean that defaults to false, so isForceUpdate returns false when the
         * response leaves this key out.
         */
        @SerializedName("forceUpdate")
        public boolean forceUpdate;
        /**
         * A primitive int: it reads 0 when absent and holds values only up to Integer.MAX_VALUE.
         */
        @SerializedName("size")
        public int size;
        /**
         * The version is kept as text; nothing in this class compares it with another version, so
         * any ordering is up to the caller.
         */
        @SerializedName("version")
        public String version;

        public String getContent() {
            return content;
        }

        public String getCstFilepath() {
            return CstFilepath;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getForeignCstFilepath() {
            return ForeignCstFilepath;
        }

        public int getSize() {
            return size;
        }

        public String getVersion() {
            return version;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCstFilepath(String cstFilepath) {
            CstFilepath = cstFilepath;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setForeignCstFilepath(String foreignCstFilepath) {
            ForeignCstFilepath = foreignCstFilepath;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
