/*
 * Holds a reply with a status Code, one Data object carrying a Name and a Content string, a
 * Message and an OperationTime. Unlike several sibling replies, it is not Serializable and has no
 * @SerializedName keys, so under Gson's default naming each JSON key must match the capitalised
 * field name exactly.
 */
package alterio.data;

public class Privacypolicybean {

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

    public Object getMessage() {
        return Message;
    }

    public String getOperationTime() {
        return OperationTime;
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

        public String Content;
        public String Name;

        public String getContent() {
            return Content;
        }

        public String getName() {
            return Name;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
