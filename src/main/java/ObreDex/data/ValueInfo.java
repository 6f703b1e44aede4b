/*
 * Pairs an integer number with a hex-text value and orders instances by that integer.
 */
package ObreDex.data;

public class ValueInfo implements Comparable<ValueInfo> {
    public int iNumber = 0;
    public String strHexValue = "0000";

    /**
     * Stores both arguments as given, so the constructor always replaces the defaults of 0 and
     * "0000". A null strValue is accepted.
     */
    public ValueInfo(int i, String strValue)
    {
        iNumber = i;
        strHexValue = strValue;
    }

    public String getStrHexValue() {
        return strHexValue;
    }

    public int getiNumber() {
        return iNumber;
    }

    public void setStrHexValue(String strHexValue) {
        this.strHexValue = strHexValue;
    }

    public void setiNumber(int iNumber) {
        this.iNumber = iNumber;
    }

    /**
     * For example, iNumber 3 against 5 gives -2, so sorting puts 3 first. Equal numbers give 0,
     * whatever their hex text.
     */
    @Override
    public int compareTo(ValueInfo other) {
        // 比较两个ValueInfo对象的iNumber属性，用于排序
        return this.getiNumber() - other.getiNumber();
    }
}
