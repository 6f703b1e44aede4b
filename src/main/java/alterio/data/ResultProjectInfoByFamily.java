/*
 * Holds a response envelope whose single "Data" object groups three int ids with a list of
 * DyListBean entries. Each entry carries its own id, name, type, project and parent ids, audit
 * fields and an untyped Floorlist. Unlike ResultProjectInfo, the audit user and IP fields here are
 * Strings, and Data is one object rather than a list. The nesting only mirrors the JSON shape: no
 * method here links entries by ParentId or ProjectId or checks them.
 */
package alterio.data;

import java.util.List;

public class ResultProjectInfoByFamily {


    public int Code;
    public Object Message;
    public String OperationTime;
    /**
     * A single object, not a list. It stays null when the response has no "Data" key.
     */
    public DataBean Data;

    public int getCode() {
        return Code;
    }

    public Object getMessage() {
        return Message;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public DataBean getData() {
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

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Top-level payload. PId, LDId and LCId are plain ints kept as received, and they default to
     * 0.
     */
    public static class DataBean {

        public int PId;
        public int LDId;
        public int LCId;
        /**
         * Entries come back in the order of the JSON array, and nothing here sorts, deduplicates
         * or filters them.
         */
        public List<DyListBean> DyList;

        public int getPId() {
            return PId;
        }

        public int getLDId() {
            return LDId;
        }

        public int getLCId() {
            return LCId;
        }

        public List<DyListBean> getDyList() {
            return DyList;
        }

        public void setPId(int PId) {
            this.PId = PId;
        }

        public void setLDId(int LDId) {
            this.LDId = LDId;
        }

        public void setLCId(int LCId) {
            this.LCId = LCId;
        }

        public void setDyList(List<DyListBean> DyList) {
            this.DyList = DyList;
        }


        /**
         * One entry of DyList. Its numeric ids are primitives, so any missing key reads as 0.
         */
        public static class DyListBean {

            public int Id;
            public String Name;
            /**
             * Plain int kept as received; no constants for its values are defined here.
             */
            public int Type;
            public int TId;
            public int ProjectId;
            /**
             * Refers to another entry only by number. Resolving that reference is left to the
             * caller.
             */
            public int ParentId;
            /**
             * Remark stays Object while the other audit fields are String, so a non-string Remark
             * keeps its own JSON type.
             */
            public Object Remark;
            public String CreateTime;
            public int CreateUserID;
            /**
             * String here, although the same-named fields in ResultProjectInfo are Object. A JSON
             * object or array under this key would not map to a String.
             */
            public String CreateUser;
            public String CreateIP;
            public String UpdateTime;
            public int UpdateUserID;
            public String UpdateUser;
            public String UpdateIP;
            /**
             * The element type is unspecified, so elements can only be read as Object, and
             * setFloorlist accepts a list of any element type.
             */
            public List<?> Floorlist;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public int getType() {
                return Type;
            }

            public int getTId() {
                return TId;
            }

            public int getProjectId() {
                return ProjectId;
            }

            public int getParentId() {
                return ParentId;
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

            public String getCreateUser() {
                return CreateUser;
            }

            public String getCreateIP() {
                return CreateIP;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public int getUpdateUserID() {
                return UpdateUserID;
            }

            public String getUpdateUser() {
                return UpdateUser;
            }

            public String getUpdateIP() {
                return UpdateIP;
            }

            public List<?> getFloorlist() {
                return Floorlist;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public void setTId(int TId) {
                this.TId = TId;
            }

            public void setProjectId(int ProjectId) {
                this.ProjectId = ProjectId;
            }

            public void setParentId(int ParentId) {
                this.ParentId = ParentId;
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

            public void setCreateUser(String CreateUser) {
                this.CreateUser = CreateUser;
            }

            public void setCreateIP(String CreateIP) {
                this.CreateIP = CreateIP;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public void setUpdateUserID(int UpdateUserID) {
                this.UpdateUserID = UpdateUserID;
            }

            public void setUpdateUser(String UpdateUser) {
                this.UpdateUser = UpdateUser;
            }

            public void setUpdateIP(String UpdateIP) {
                this.UpdateIP = UpdateIP;
            }

            /**
             * Stores the given reference as is, so later changes to that list show through
             * getFloorlist.
             */
            public void setFloorlist(List<?> Floorlist) {
                this.Floorlist = Floorlist;
            }
        }
    }
}
