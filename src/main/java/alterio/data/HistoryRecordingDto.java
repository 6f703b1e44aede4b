/*
 * Carries one reported measurement record for an IotId. It holds a sequence Num and a
 * ReportingTime, integer readings such as TotalVoltage, Electricity, the capacities and
 * NumberOfCycles, Voltages and Temperatures as strings, and several status strings. The public
 * fields and the accessors share the same storage, so a value can be read or written either way.
 * Unlike several sibling records, it is not Serializable.
 */
package alterio.data;

public class HistoryRecordingDto {

    public String IotId;
    public int Num;
    public String ReportingTime;
    /**
     * Starts as an empty string rather than null, so getVoltages on an instance nobody has filled
     * returns "" and string calls on it do not throw. Temperatures starts the same way.
     * setVoltages can still store null and lose that default.
     */
    public String Voltages="";
    /**
     * Readings are plain ints with no unit or scaling recorded in this class. An unset reading is
     * 0, which cannot be told apart from a real zero.
     */
    public int TotalVoltage;
    public int Electricity;
    public int RemainingCapacity;
    public int FullChargeCapacity;
    /**
     * Nothing here ties NumberOfStrings to the contents of Voltages, or TemperatureQuantity to
     * Temperatures. A count of 16 next to an empty Voltages string is kept as is.
     */
    public int NumberOfStrings;
    public int TemperatureQuantity;
    public String Temperatures="";
    /**
     * The status fields are held as raw strings. No parsing or bit decoding happens in this class,
     * so their format is whatever the producer writes.
     */
    public String ProtectionStatus1;
    public String ProtectionStatus2;
    public String FaultStatus5;
    public String AlarmStatus1;
    public String AlarmStatus2;
    public String IndicationStatus3;
    public int NumberOfCycles;



    public String getAlarmStatus1() {
        return AlarmStatus1;
    }

    public String getAlarmStatus2() {
        return AlarmStatus2;
    }

    public int getElectricity() {
        return Electricity;
    }

    public String getFaultStatus5() {
        return FaultStatus5;
    }

    public int getFullChargeCapacity() {
        return FullChargeCapacity;
    }

    public String getIndicationStatus3() {
        return IndicationStatus3;
    }

    public String getIotId() {
        return IotId;
    }

    public int getNum() {
        return Num;
    }

    public int getNumberOfCycles() {
        return NumberOfCycles;
    }

    public int getNumberOfStrings() {
        return NumberOfStrings;
    }

    public String getProtectionStatus1() {
        return ProtectionStatus1;
    }

    public String getProtectionStatus2() {
        return ProtectionStatus2;
    }

    public int getRemainingCapacity() {
        return RemainingCapacity;
    }

    public String getReportingTime() {
        return ReportingTime;
    }

    public int getTemperatureQuantity() {
        return TemperatureQuantity;
    }

    public String getTemperatures() {
        return Temperatures;
    }

    public int getTotalVoltage() {
        return TotalVoltage;
    }

    public String getVoltages() {
        return Voltages;
    }

    public void setAlarmStatus1(String alarmStatus1) {
        AlarmStatus1 = alarmStatus1;
    }

    public void setAlarmStatus2(String alarmStatus2) {
        AlarmStatus2 = alarmStatus2;
    }

    public void setElectricity(int electricity) {
        Electricity = electricity;
    }

    public void setFaultStatus5(String faultStatus5) {
        FaultStatus5 = faultStatus5;
    }

    public void setFullChargeCapacity(int fullChargeCapacity) {
        FullChargeCapacity = fullChargeCapacity;
    }

    public void setIndicationStatus3(String indicationStatus3) {
        IndicationStatus3 = indicationStatus3;
    }

    public void setIotId(String iotId) {
        IotId = iotId;
    }

    public void setNum(int num) {
        Num = num;
    }

    public void setNumberOfCycles(int numberOfCycles) {
        NumberOfCycles = numberOfCycles;
    }

    public void setNumberOfStrings(int numberOfStrings) {
        NumberOfStrings = numberOfStrings;
    }

    public void setProtectionStatus1(String protectionStatus1) {
        ProtectionStatus1 = protectionStatus1;
    }

    public void setProtectionStatus2(String protectionStatus2) {
        ProtectionStatus2 = protectionStatus2;
    }

    public void setRemainingCapacity(int remainingCapacity) {
        RemainingCapacity = remainingCapacity;
    }

    public void setReportingTime(String reportingTime) {
        ReportingTime = reportingTime;
    }

    public void setTemperatureQuantity(int temperatureQuantity) {
        TemperatureQuantity = temperatureQuantity;
    }

    public void setTemperatures(String temperatures) {
        Temperatures = temperatures;
    }

    public void setTotalVoltage(int totalVoltage) {
        TotalVoltage = totalVoltage;
    }

    public void setVoltages(String voltages) {
        Voltages = voltages;
    }
}
