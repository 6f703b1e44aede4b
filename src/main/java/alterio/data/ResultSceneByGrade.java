/*
 * Holds a response envelope whose "Data" is a list of entries pairing an IcoId with a Name. Field
 * names double as JSON keys, and the accessors only pass values through.
 */
package alterio.data;

import java.util.List;

public class ResultSceneByGrade {

    public int Code;
    public Object Message;
    public String OperationTime;
    /**
     * Null when the response omits "Data". Entries keep the order of the JSON array.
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

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public void setOperationTime(String OperationTime) {
        this.OperationTime = OperationTime;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Primitive int, so an entry without "IcoId" reads as 0.
         */
        public int IcoId;
        public String Name;

        public int getIcoId() {
            return IcoId;
        }

        public String getName() {
            return Name;
        }

        public void setIcoId(int IcoId) {
            this.IcoId = IcoId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
