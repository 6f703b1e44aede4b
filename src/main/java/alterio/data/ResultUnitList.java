/*
 * Holds a response envelope whose "Data" is a list of unit entries with id, name, parent and type.
 * DataBean orders entries by Id, and getDataByComparable uses that ordering to sort the list
 * before returning it. getData returns the list without sorting it.
 */
package alterio.data;

import java.util.Collections;
import java.util.List;

public class ResultUnitList {

    public int Code;
    public Object Message;
    public String OperationTime;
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

    /**
     * Sorts the stored list in place and returns the same list, so a later getData also returns it
     * in Id order. It throws NullPointerException when Data is null, and fails if the list cannot
     * be modified. Collections.sort is stable, so entries with equal Ids keep their received
     * order.
     */
    public List<DataBean> getDataByComparable() {
        Collections.sort(Data);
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

    public static class DataBean implements Comparable<DataBean>{

        public int Id;
        public String Name;
        public int ParentId;
        public String ParentName;
        public int Type;


        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getParentId() {
            return ParentId;
        }

        public String getParentName() {
            return ParentName;
        }

        public int getType() {
            return Type;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public void setParentName(String ParentName) {
            this.ParentName = ParentName;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        @Override
        public int compareTo(DataBean o) {
            // Ascending by Id. Example: Id 3 against Id 7 gives -4, so 3 comes first. Name, parent
            // and type are ignored, so equal Ids compare as 0.
            return Id - o.getId();
        }
    }
}
