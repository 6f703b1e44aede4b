/*
 * Holds a response envelope whose "Data" is a list of timer entries. Each entry keeps ids, a type,
 * an enabled flag and a cron-like schedule string. DataBean derives a sort key from that schedule:
 * getTimestamp parses the minute and hour fields of getCronContent into minutes since midnight,
 * and compareTo orders entries by that key. When CronContent is null, getCronContent builds a
 * schedule from the current clock instead, so such an entry's key depends on when it is read.
 */
package alterio.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ResultTimerListInfo {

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

    public static class DataBean implements Serializable,Comparable<DataBean>{

        /**
         * These initializers give the defaults for a bean built through its no-arg constructor:
         * ids 0, schedule and scene name null, enabled true.
         */
        public int Id = 0;
        public int SType = 0;
        public int PId = 0;
        public int LDId = 0;
        public int LCId = 0;
        public int DYId = 0;
        /**
         * Typed Object, so any JSON value is accepted here; getCronContent turns it into text with
         * toString.
         */
        public Object CronContent;
        public Object SceneName;
        /**
         * Defaults to true, so an entry whose JSON omits "Enabled" counts as enabled when its
         * initializers have run.
         */
        public boolean Enabled = true;

        public int getId() {
            return Id;
        }

        public int getPId() {
            return PId;
        }

        public int getLDId() {
            return LDId;
        }

        public int getLCId() {
            return LCId;
        }

        /**
         * Returns the stored value's text, or a fresh schedule for the current time when the value
         * is null. Two calls on a null entry can therefore differ.
         */
        public String getCronContent() {
            if (CronContent == null)
                return initTime();
            return  CronContent.toString();
        }

        // Cron expression "minute hour * * weekday" for the current time
        private String initTime(){
            Calendar cal = Calendar.getInstance();
            int hour =cal.get(Calendar.HOUR_OF_DAY);
            int minute=cal.get(Calendar.MINUTE);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            // Turns Calendar's Sunday=1..Saturday=7 (the same in every locale, whatever day its
            // week starts on) into Monday=1..Sunday=7. Example: Sunday gives 1-1=0, which becomes
            // 7, and Wednesday gives 4-1=3.
            weekday = weekday - 1;
            if(weekday == 0){
                weekday = 7;
            }

            StringBuilder sb = new StringBuilder()
                    .append(minute)
                    .append(" ")
                    .append(hour)
                    .append(" * * ")
                    .append(weekday);
            // Example: 07:05 on a Wednesday gives "5 7 * * 3". Minutes and hours are not
            // zero-padded.
            return sb.toString();
        }

        public String getSceneName() {
            // Maps null to "" so callers can display the name without a null check; any other
            // value goes through toString.
            if (SceneName == null) return "";
            return SceneName.toString();
        }

        /**
         * Sort key in minutes since midnight, read from the first two space-separated tokens.
         * Example: "30 7 * * 1" gives 7*60+30 = 450. Fewer than two tokens throws
         * ArrayIndexOutOfBoundsException, and a non-numeric token, or an empty one left by doubled
         * spaces, throws NumberFormatException.
         */
        public int getTimestamp(){
            String time = getCronContent();
            String[] array = time.split(" ");
            int minute = Integer.parseInt(array[0]);
            int hour = Integer.parseInt(array[1]);
            int result = hour * 60 + minute;
            return result;
        }

        public boolean isEnabled() {
            return Enabled;
        }

        public void setId(int Id) {
            this.Id = Id;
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

        public void setCronContent(Object CronContent) {
            this.CronContent = CronContent;
        }

        public void setSceneName(Object SceneName) {
            this.SceneName = SceneName;
        }

        public void setEnabled(boolean Enabled) {
            this.Enabled = Enabled;
        }

        public int getDYId() {
            return DYId;
        }

        public void setDYId(int DYId) {
            this.DYId = DYId;
        }

        public int getSType() {
            return SType;
        }

        public void setSType(int SType) {
            this.SType = SType;
        }

        /**
         * Orders entries by time of day alone: the weekday field and Enabled play no part, so
         * entries at the same time on different days compare as equal.
         */
        @Override
        public int compareTo(DataBean o) {
            // Example: 450 for 07:30 minus 480 for 08:00 gives -30, so the 07:30 entry sorts
            // first.
            return getTimestamp() - o.getTimestamp();
        }
    }
}
