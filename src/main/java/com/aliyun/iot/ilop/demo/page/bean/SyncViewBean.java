/*
 * Describes one sync record for a device as public fields with plain getters and setters, and its
 * JSON mapping uses Gson's SerializedName. The payload sits two levels down: items holds an
 * ItemsBean, and its SYNC_DATA_DOWN entry holds a time and a String value. A reader therefore goes
 * through getItems().getSYNC_DATA_DOWN().getValue() and must check each step for null. Fields the
 * data leaves out stay null or 0.
 */
package com.aliyun.iot.ilop.demo.page.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncViewBean {

    public String batchId;
    public String categoryKey;
    public CheckFailedDataBean checkFailedData;
    public int checkLevel;
    public String deviceName;
    /**
     * A raw long timestamp; nothing here converts or checks it.
     */
    public long gmtCreate;
    public String groupId;
    public String iotId;
    public ItemsBean items;
    public String namespace;
    public String productKey;
    public String tenantId;
    public String tenantInstanceId;
    public String thingType;
    /**
     * Kept alongside the single groupId. The setter stores the given List and the getter returns
     * that same object, so callers share one list.
     */
    public List<String> groupIdList;

    public String getBatchId() {
        return batchId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public CheckFailedDataBean getCheckFailedData() {
        return checkFailedData;
    }

    public int getCheckLevel() {
        return checkLevel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getGroupIdList() {
        return groupIdList;
    }

    public String getIotId() {
        return iotId;
    }

    public ItemsBean getItems() {
        return items;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantInstanceId() {
        return tenantInstanceId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCheckFailedData(CheckFailedDataBean checkFailedData) {
        this.checkFailedData = checkFailedData;
    }

    public void setCheckLevel(int checkLevel) {
        this.checkLevel = checkLevel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupIdList(List<String> groupIdList) {
        this.groupIdList = groupIdList;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantInstanceId(String tenantInstanceId) {
        this.tenantInstanceId = tenantInstanceId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    /**
     * Has no fields, so an instance carries no data; it can only show whether checkFailedData is
     * null.
     */
    public static class CheckFailedDataBean {
    }

    public static class ItemsBean {

        /**
         * Makes Gson read and write this field under the JSON key SYNC_DATA_DOWN. Without the
         * annotation, Gson would use the Java name sYNC_DATA_DOWN, which does not match the key.
         */
        @SerializedName("SYNC_DATA_DOWN")
        public SYNCDATADOWNBean sYNC_DATA_DOWN;

        public SYNCDATADOWNBean getSYNC_DATA_DOWN() {
            return sYNC_DATA_DOWN;
        }

        public void setSYNC_DATA_DOWN(SYNCDATADOWNBean sYNC_DATA_DOWN) {
            this.sYNC_DATA_DOWN = sYNC_DATA_DOWN;
        }

        /**
         * Unlike ResultStatus.StatusBean, value here is a String, so numeric content stays as text
         * until a caller converts it.
         */
        public static class SYNCDATADOWNBean {

            public long time;
            public String value;

            public long getTime() {
                return time;
            }

            public String getValue() {
                return value;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
