/*
 * Holds a reply with a status Code, a Message, an OperationTime and a list of entries. Each entry
 * carries an Id, Name, ParentId, ProjectId and Type, create and update audit fields, and its own
 * Floorlist of child entries. The child FloorlistBean repeats only the Id, Name, ParentId,
 * ProjectId and Type shape, giving two levels: Data, then each entry's Floorlist. Nothing here is
 * Serializable or annotated, so under Gson's default naming the JSON keys must match the
 * capitalised field names.
 */
package alterio.data;

import java.util.List;

public class ResultBuildFloorInfo {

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
         * CreateIP, CreateUser, UpdateIP and UpdateUser are typed Object, so Gson fills each one
         * as null, a String, a Double or a map according to the JSON value. The matching user ID
         * fields are ints and read 0 when missing or null.
         */
        public Object CreateIP;
        public String CreateTime;
        public Object CreateUser;
        public int CreateUserID;
        public int Id;
        public String Name;
        /**
         * Nothing here checks that a child's ParentId equals its outer entry's Id. A pair such as
         * Id 7 with a child ParentId 9 is kept as is.
         */
        public int ParentId;
        public int ProjectId;
        /**
         * A raw int with no named values defined here. Both levels use the same field, and a
         * missing key also gives 0.
         */
        public int Type;
        public Object UpdateIP;
        public String UpdateTime;
        public Object UpdateUser;
        public int UpdateUserID;
        /**
         * Null if never set or bound from an absent key, so iterating getFloorlist() directly on
         * such an entry throws NullPointerException. An empty array yields an empty list.
         */
        public List<FloorlistBean> Floorlist;

        public Object getCreateIP() {
            return CreateIP;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public Object getCreateUser() {
            return CreateUser;
        }

        public int getCreateUserID() {
            return CreateUserID;
        }

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getParentId() {
            return ParentId;
        }

        public int getProjectId() {
            return ProjectId;
        }

        public int getType() {
            return Type;
        }

        public Object getUpdateIP() {
            return UpdateIP;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public Object getUpdateUser() {
            return UpdateUser;
        }

        public int getUpdateUserID() {
            return UpdateUserID;
        }

        public List<FloorlistBean> getFloorlist() {
            return Floorlist;
        }

        public void setCreateIP(Object CreateIP) {
            this.CreateIP = CreateIP;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setCreateUser(Object CreateUser) {
            this.CreateUser = CreateUser;
        }

        public void setCreateUserID(int CreateUserID) {
            this.CreateUserID = CreateUserID;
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

        public void setProjectId(int ProjectId) {
            this.ProjectId = ProjectId;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setUpdateIP(Object UpdateIP) {
            this.UpdateIP = UpdateIP;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public void setUpdateUser(Object UpdateUser) {
            this.UpdateUser = UpdateUser;
        }

        public void setUpdateUserID(int UpdateUserID) {
            this.UpdateUserID = UpdateUserID;
        }

        public void setFloorlist(List<FloorlistBean> Floorlist) {
            this.Floorlist = Floorlist;
        }

        /**
         * Static nested, so instances need no enclosing DataBean and can be built on their own.
         */
        public static class FloorlistBean {

            public int Id;
            public String Name;
            public int ParentId;
            public int ProjectId;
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

            public int getProjectId() {
                return ProjectId;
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

            public void setProjectId(int ProjectId) {
                this.ProjectId = ProjectId;
            }

            public void setType(int Type) {
                this.Type = Type;
            }
        }
    }
}
