/*
 * Mutable holder for one device entry in which every field is public and each also has a plain
 * getter and setter, so reads and writes through either route match, except for nickName. Three
 * fields start off non-default: iNowPosition at -1, strUpgrade at "SUCCEEDED" and nickName at an
 * empty string, while the rest start at null, 0 or false. getNickName is the only accessor with
 * logic.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class CKDeviceInfoBean {
    public String categoryKey;
    public String categoryName;
    public String identityId;
    public String deviceName;
    public String identityAlias;
    public long bindTime;
    public String nodeType;
    public int owned;
    public String productImage;
    public String categoryImage;
    public String productKey;
    public long gmtModified;
    public String iotId;
    public String productModel;
    public String productName;
    public int status;
    public String thingType;
    public String netType;
    /**
     * Starts at -1 rather than 0, so a fresh bean is not mistaken for the item at index 0 before
     * setiNowPosition runs.
     */
    public int iNowPosition = -1;//内存中项目的位置


    /**
     * Stays 0 until setlLastUpdateStatusTimeStamp is called; nothing in this class updates it on
     * its own.
     */
    public long lLastUpdateStatusTimeStamp;//最后一次状态刷新的时间戳

    /**
     * Primitive, so it is false unless set; its accessors are named isIsEdgeGateway and
     * setIsEdgeGateway.
     */
    public boolean isEdgeGateway;

    public String getStrUpgrade() {
        return strUpgrade;
    }

    public void setStrUpgrade(String strUpgrade) {
        this.strUpgrade = strUpgrade;
    }

    /**
     * Although declared after its accessors, it is assigned when the object is created, so
     * getStrUpgrade returns "SUCCEEDED" for any bean never passed to setStrUpgrade.
     */
    public String strUpgrade = "SUCCEEDED";

    /**
     * Must stay non-null: getNickName calls equals on it, so after setNickName(null) or a direct
     * null assignment the next getNickName throws a NullPointerException.
     */
    public String nickName="";

    public int getiNowPosition() {
        return iNowPosition;
    }

    public void setiNowPosition(int iNowPosition) {
        this.iNowPosition = iNowPosition;
    }

    public long getlLastUpdateStatusTimeStamp() {
        return lLastUpdateStatusTimeStamp;
    }

    public void setlLastUpdateStatusTimeStamp(long lLastUpdateStatusTimeStamp) {
        this.lLastUpdateStatusTimeStamp = lLastUpdateStatusTimeStamp;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public boolean isIsEdgeGateway() {
        return isEdgeGateway;
    }

    public void setIsEdgeGateway(boolean isEdgeGateway) {
        this.isEdgeGateway = isEdgeGateway;
    }

    /**
     * Substitutes "PC" only for the exact empty string: "" gives "PC", a single space is returned
     * as is, and "Lamp" gives "Lamp". Reading the public field directly skips this fallback.
     */
    public String getNickName() {
        if (nickName.equals("")) {
            return "PC";
        }else{
            return nickName;
        }
    }

    /**
     * Stores the value with no trimming or check, so passing "" brings back the "PC" fallback.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
