/*
 * Serializable value object for one push message, which PushMsgInfoDao writes to and reads from a
 * row of its table. Each field starts at -1 or an empty string until it is set. The constructor
 * does not take iID or strMsgInfo, so a reader restores those afterwards through setiID and
 * setStrMsgInfo.
 */
package alterio.dao;

import java.io.Serializable;

public class PushMessageCache implements Serializable {
    /**
     * Stays -1 until set from a row's ID column; updateData and deleteData pick the row by this
     * value.
     */
    public int iID = -1;
    public String strMsgInfo = "";
    /**
     * Persisted by PushMsgInfoDao in the sceneName column.
     */
    public int iType = -1;
    public String strMsgTitle = "";
    public String strMsgContent = "";
    /**
     * Persisted by PushMsgInfoDao in the deviceID column.
     */
    public String strMsgTime = "";
    public String strDevID = "";
    /**
     * deleteDataAllByAccount and queryMsgByAccountID select rows by this value.
     */
    public String strAccountID = "";

    public PushMessageCache(int iType, String strMsgTitle, String strMsgContent, String strMsgTime, String strDevID, String strAccountID) {
        this.iType = iType;
        this.strMsgTitle = strMsgTitle;
        this.strMsgContent = strMsgContent;
        this.strMsgTime = strMsgTime;
        this.strDevID = strDevID;
        this.strAccountID = strAccountID;
    }

    public String getStrAccountID() {
        return strAccountID;
    }

    public String getStrDevID() {
        return strDevID;
    }

    public String getStrMsgContent() {
        return strMsgContent;
    }

    public String getStrMsgInfo() {
        return strMsgInfo;
    }

    public String getStrMsgTime() {
        return strMsgTime;
    }

    public String getStrMsgTitle() {
        return strMsgTitle;
    }

    public int getiID() {
        return iID;
    }

    public int getiType() {
        return iType;
    }

    public void setStrAccountID(String strAccountID) {
        this.strAccountID = strAccountID;
    }

    public void setStrDevID(String strDevID) {
        this.strDevID = strDevID;
    }

    public void setStrMsgContent(String strMsgContent) {
        this.strMsgContent = strMsgContent;
    }

    public void setStrMsgInfo(String strMsgInfo) {
        this.strMsgInfo = strMsgInfo;
    }

    public void setStrMsgTime(String strMsgTime) {
        this.strMsgTime = strMsgTime;
    }

    public void setStrMsgTitle(String strMsgTitle) {
        this.strMsgTitle = strMsgTitle;
    }

    public void setiID(int iID) {
        this.iID = iID;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }
}
