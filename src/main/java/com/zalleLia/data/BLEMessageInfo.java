/*
 * A mutable carrier: the constructor fixes the code and MAC, and the sender sets only the fields
 * its code needs. Unset fields keep their defaults (-1, empty text, false and null), so a receiver
 * should read only the fields its iCode implies.
 */
package com.zalleLia.data;

/**
 * EventBus message about a BLE device (the BLE counterpart of WIFIMessageInfo): iCode 0 connect
 * result, 0x6000 scan hit, 0x3000 version, 0x7000 version error.
 */
public class BLEMessageInfo {
    private int iCode;
    private int iParam = -1;
    private String strParam = "";
    private String strMac = "";
    private boolean blParam = false;
    private byte[] byteArray;
    private Object objects;

    public BLEMessageInfo(int iCode, String strMac) {
        this.iCode = iCode;
        this.strMac = strMac;
    }

    public int getICode() {
        return iCode;
    }

    public void setIParam(int iParam) {
        this.iParam = iParam;
    }

    public String getStrParam() {
        return strParam;
    }

    public void setStrParam(String strParam) {
        this.strParam = strParam;
    }

    public boolean getBlParam() {
        return blParam;
    }

    public void setBlParam(boolean blParam) {
        this.blParam = blParam;
    }

    /**
     * The array itself is returned, not a copy, so a change made by one receiver is seen by every
     * holder of the message.
     */
    public byte[] getByteArray() {
        return byteArray;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public Object getObjects() {
        return objects;
    }

    public void setObjects(Object objects) {
        this.objects = objects;
    }
}
