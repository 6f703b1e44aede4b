/*
 * Holds a reply of a status Code, a Message, an OperationTime and a list of file entries. Each
 * entry carries a creation time, a DId, a name, a remark, a Show flag and a URL. Both levels are
 * Serializable. The getter and setter hand the list over by the same reference, not as a copy.
 */
package alterio.data;

import java.io.Serializable;
import java.util.List;

public class Filesinfo implements Serializable {

    public int Code;
    public Object Message;
    public String OperationTime;
    /**
     * Null until set. An empty list and a null list are distinct states, and callers see whichever
     * one is stored through getData.
     */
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
        Code = code;
    }

    public void setMessage(Object message) {
        Message = message;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean implements Serializable {

        public String CreateTime;
        public int DId;
        public String Name;
        public String Remark;
        public boolean Show;
        public String Url;

        public String getCreateTime() {
            return CreateTime;
        }

        public int getDId() {
            return DId;
        }

        public String getName() {
            return Name;
        }

        public String getRemark() {
            return Remark;
        }

        /**
         * Uses the is- prefix that JavaBeans gives boolean getters. An unset Show reads false.
         */
        public boolean isShow() {
            return Show;
        }

        public String getUrl() {
            return Url;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setDId(int DId) {
            this.DId = DId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public void setShow(boolean Show) {
            this.Show = Show;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
