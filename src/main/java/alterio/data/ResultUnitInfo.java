/*
 * Holds a response envelope whose single "Data" object describes one unit: its id, name, project,
 * parent and type, plus a nested GatewayBean. The gateway record keeps its identifiers, address,
 * version, location ids, a status and a lock value. clearDataBuffer is its one method with
 * behaviour of its own: it blanks the identity fields in place while keeping the same object.
 */
package alterio.data;

public class ResultUnitInfo {

    public int Code;
    public Object Message;
    public String OperationTime;
    /**
     * Null when "Data" is absent; callers must check it before reading the unit.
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
     * Unit record. ParentName arrives already resolved as text alongside the numeric ParentId.
     */
    public static class DataBean {

        public int Id;
        public String Name;
        public int ProjectId;
        public String ParentName;
        public int ParentId;
        public int Type;
        /**
         * Null when the unit's JSON has no "Gateway" key, so every gateway read needs a null check
         * first.
         */
        public GatewayBean Gateway;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getProjectId() {
            return ProjectId;
        }

        public String getParentName() {
            return ParentName;
        }

        public int getParentId() {
            return ParentId;
        }

        public int getType() {
            return Type;
        }

        public GatewayBean getGateway() {
            return Gateway;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setProjectId(int ProjectId) {
            this.ProjectId = ProjectId;
        }

        public void setParentName(String ParentName) {
            this.ParentName = ParentName;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setGateway(GatewayBean Gateway) {
            this.Gateway = Gateway;
        }

        /**
         * Gateway record. The string fields may be null, and the int fields default to 0.
         */
        public static class GatewayBean {

            public String IotId;
            public String IP;
            public String Name;
            public String Version;
            public int DYId;
            public int LDId;
            public int PId;
            public int TId;
            /**
             * Unlike Name, typed Object, so its runtime type follows the JSON value.
             */
            public Object TName;
            public String Mac;
            /**
             * Plain int kept as received; no status constants are defined here.
             */
            public int Status;
            public int BackoffLock;

            public String getIotId() {
                return IotId;
            }

            public String getIP() {
                return IP;
            }

            public String getName() {
                return Name;
            }

            public String getVersion() {
                return Version;
            }

            public int getDYId() {
                return DYId;
            }

            public int getLDId() {
                return LDId;
            }

            public int getPId() {
                return PId;
            }

            public int getTId() {
                return TId;
            }

            public Object getTName() {
                return TName;
            }

            public String getMac() {
                return Mac;
            }

            public int getStatus() {
                return Status;
            }

            public int getBackoffLock() {
                return BackoffLock;
            }

            public void setIotId(String IotId) {
                this.IotId = IotId;
            }

            public void setIP(String IP) {
                this.IP = IP;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setVersion(String Version) {
                this.Version = Version;
            }

            public void setDYId(int DYId) {
                this.DYId = DYId;
            }

            public void setLDId(int LDId) {
                this.LDId = LDId;
            }

            public void setPId(int PId) {
                this.PId = PId;
            }

            public void setTId(int TId) {
                this.TId = TId;
            }

            public void setTName(Object TName) {
                this.TName = TName;
            }

            public void setMac(String Mac) {
                this.Mac = Mac;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setBackoffLock(int BackoffLock) {
                this.BackoffLock = BackoffLock;
            }

            /**
             * Resets every field except Status to null or 0, leaving Status at its last value. The
             * same instance stays attached to its DataBean, so anyone holding it sees the cleared
             * values.
             */
            public void clearDataBuffer(){
                this.IP = null;
                this.Mac = null;
                this.IotId = null;
                this.Name = null;
                this.DYId = 0;
                this.LDId = 0;
                this.PId = 0;
                this.TId = 0;
                this.TName = null;
                this.Version = null;
                this.BackoffLock = 0;
            }
        }
    }
}
