/*
 * Holds one device's status record as plain values. Every field is public and also has a matching
 * getter and setter with no checks, so direct field access and the accessors read and write the
 * same state. The nested StatusBean pairs a long time with an int value and hangs off the status
 * field. Nothing here derives or validates data: unset reference fields stay null and unset int
 * fields stay 0.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class ResultStatus {

    /**
     * Stays null until assigned, so callers must check it before reading time or value through it.
     */
    public StatusBean status; //状态
    public String nodeType;
    public String categoryKey;
    public String productKey;
    public String netType;//联网方式
    public int categoryId;
    public String namespace;
    /**
     * A plain int that no code here links to status; it stays 0 when never assigned.
     */
    public int statusLast;
    public String deviceName;//设备名字
    public String aliyunCommodityCode;
    public String iotId;
    public String ip;
    public String thingType;
    public String tenantId;

    public String getAliyunCommodityCode() {
        return aliyunCommodityCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIotId() {
        return iotId;
    }

    public String getIp() {
        return ip;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNetType() {
        return netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getProductKey() {
        return productKey;
    }

    /**
     * Returns the StatusBean object held in the field itself, so changes made through the returned
     * object show up in this record.
     */
    public StatusBean getStatus() {
        return status;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setAliyunCommodityCode(String aliyunCommodityCode) {
        this.aliyunCommodityCode = aliyunCommodityCode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public void setStatusLast(int statusLast) {
        this.statusLast = statusLast;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    /**
     * Declared static, so it can be created without an outer ResultStatus instance; time and value
     * both stay 0 until set.
     */
    public static class StatusBean {

        public long time;
        public int value;

        public long getTime() {
            return time;
        }

        public int getValue() {
            return value;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
