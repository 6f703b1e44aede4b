/*
 * Holds a response envelope whose "Data" is a list of id/name pairs. The class has no annotations,
 * so a reflective JSON mapper such as Gson uses the capitalized field names themselves as keys.
 * Renaming a field therefore changes which JSON key it reads.
 */
package alterio.data;

import java.util.List;

public class ResultModelList {

    public int Code;
    public Object Message;
    public String OperationTime;
    /**
     * Null when the key is missing and empty when the list arrives empty; callers must handle both
     * cases.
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

    /**
     * Minimal item with an int Id, which defaults to 0 when absent, and a Name that may be null.
     */
    public static class DataBean {

        public int Id;
        public String Name;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
