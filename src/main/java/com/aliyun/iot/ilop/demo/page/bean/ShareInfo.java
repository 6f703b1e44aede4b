/*
 * Carries one shared-device entry as public fields with plain getters and setters. It is
 * Serializable, so instances can pass through Java object serialization. Its natural order comes
 * from compareTo, which sorts entries by gmtModified from earliest to latest; no other field
 * affects that order.
 */
package com.aliyun.iot.ilop.demo.page.bean;

import java.io.Serializable;
import java.util.Date;

public class ShareInfo implements Serializable,Comparable<ShareInfo>{

    public String  nodeType;
    public String iotId;
    /**
     * A mutable Date held by reference. getGmtModified returns this same object, so changing it
     * from outside also changes how this entry sorts.
     */
    public Date gmtModified;
    public String  productModel;
    public String  identityId;
    public String  identityAlias;
    public String  netType;
    public String  thingType;
    public String  productKey;
    public String  productName;
    public String  deviceName;
    public int    owned;
    public int status;

    public String getDeviceName() {
        return deviceName;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIotId() {
        return iotId;
    }

    public String getNetType() {
        return netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public int getOwned() {
        return owned;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }

    public String getThingType() {
        return thingType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    @Override
    public int compareTo(ShareInfo shareInfo) {
        // Compares epoch milliseconds with Long.compare, which keeps the sign right even for times
        // far apart. For example, 1000 against 2000 gives -1, so the earlier entry sorts first,
        // and equal times give 0. Both entries need a non-null gmtModified, or the getTime call
        // throws NullPointerException.
        return Long.compare(this.getGmtModified().getTime(), shareInfo.getGmtModified().getTime());
    }
}
