/*
 * Holds a response envelope whose "Data" is a list of project records, each carrying a name, an
 * optional logo and remark, and creation and update audit fields. The public field names double as
 * JSON keys, since nothing renames them. The getters and setters only pass the public fields
 * through.
 */
package alterio.data;

import java.util.List;

public class ResultProjectInfo {

    public int Code;
    public Object Message;
    public String OperationTime;
    /**
     * Null when "Data" is absent. Callers iterating it should check for null first.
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
     * One project entry. Its fields follow the same capitalized naming as the JSON keys.
     */
    public static class DataBean {

        public int Id;
        public String Name;
        /**
         * Logo, Remark, the user names and the IPs are typed Object, so each keeps whatever JSON
         * type arrives, including null, and must be converted before use as text.
         */
        public Object Logo;
        public Object Remark;
        public String CreateTime;
        /**
         * The user id fields are primitive ints and read 0 when the JSON omits them.
         */
        public int CreateUserID;
        public Object CreateUser;
        public Object CreateIP;
        /**
         * The time fields are kept as raw strings; this class parses no date from them.
         */
        public String UpdateTime;
        public int UpdateUserID;
        public Object UpdateUser;
        public Object UpdateIP;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public Object getLogo() {
            return Logo;
        }

        public Object getRemark() {
            return Remark;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getCreateUserID() {
            return CreateUserID;
        }

        public Object getCreateUser() {
            return CreateUser;
        }

        public Object getCreateIP() {
            return CreateIP;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public int getUpdateUserID() {
            return UpdateUserID;
        }

        public Object getUpdateUser() {
            return UpdateUser;
        }

        public Object getUpdateIP() {
            return UpdateIP;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setLogo(Object Logo) {
            this.Logo = Logo;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setCreateUserID(int CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public void setCreateUser(Object CreateUser) {
            this.CreateUser = CreateUser;
        }

        public void setCreateIP(Object CreateIP) {
            this.CreateIP = CreateIP;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public void setUpdateUserID(int UpdateUserID) {
            this.UpdateUserID = UpdateUserID;
        }

        public void setUpdateUser(Object UpdateUser) {
            this.UpdateUser = UpdateUser;
        }

        public void setUpdateIP(Object UpdateIP) {
            this.UpdateIP = UpdateIP;
        }
    }
}
