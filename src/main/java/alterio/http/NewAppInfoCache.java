/*
 * Holds a parsed reply for app information: a code, a message, an operation time and a DataBean
 * with a file path, a byte size and a remark. Besides plain getters and setters, two helpers build
 * display text from DataBean: getFileSizeInfo turns the byte size into megabytes, and
 * getVersionInfo takes a version piece out of the file path. Both read Data through DataBean's
 * static accessors with no null check, so Data must be set before either is called.
 */
package alterio.http;

import java.io.Serializable;

public class NewAppInfoCache implements Serializable {

    public int Code;
    public DataBean Data;
    public Object Message;
    public String OperationTime;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getFileSizeInfo(){
        String strInfo = "";
        // Divides the byte count by 1048576, so 1572864 becomes 1.50; String.format uses the
        // default locale, which decides the decimal separator.
        float sizeM = DataBean.fileSizeOf(Data) / (1024.0f * 1024.0f);
        strInfo = String.format("%.2f",sizeM);
        strInfo = strInfo + "MB";
        return strInfo;
    }

    public Object getMessage() {
        return Message;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public String getVersionInfo(){
        String strInfo = "0.0.0";
        // Splits on underscores only when the path has both an underscore and a dot;
        // "fw_app_1.2.bin" gives the third piece "1.2.bin", and a path with fewer than three
        // pieces keeps "0.0.0".
        if(DataBean.filePathOf(Data).indexOf("_") >= 0 && DataBean.filePathOf(Data).indexOf(".") >= 0){
            String[] items = DataBean.filePathOf(Data).split("_");
            if(items.length > 2){
                strInfo = items[2];
            }
        }
        return strInfo;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public static class DataBean {

        public String FilePath;
        public int FileSize;
        public String Remark;

        public String getFilePath() {
            return FilePath;
        }

        public int getFileSize() {
            return FileSize;
        }

        public String getRemark() {
            return Remark;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public void setFileSize(int FileSize) {
            this.FileSize = FileSize;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public static String filePathOf(DataBean dataBean){
            return dataBean.FilePath;
        }

        public static int fileSizeOf(DataBean dataBean){
            return dataBean.FileSize;
        }
    }
}
