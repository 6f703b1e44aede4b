/*
 * Holds one device property report: identifying fields, a creation time and items, whose only
 * entry is WIFI_Band with a time and a raw string value. Its fields match ResultData except that
 * namespace and categoryKey are absent, and nothing here is Serializable or parses the value. All
 * fields are public with plain getters and setters and start as null or 0.
 */
package com.aliyun.iot.ilop.demo.page.bean;

import java.util.List;

public class ResponsePropertiesBean {
    public String batchId;
    public String iotId;
    public long gmtCreate;
    public ItemsBean items;
    public String productKey;
    public String tenantId;
    public String thingType;
    public String deviceName;
    public String groupId;
    /**
     * Kept apart from groupId; no code here derives one from the other.
     */
    public List<String> groupIdList;

    public String getBatchId() {
        return batchId;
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

    /**
     * Returns null when no items were set, so getItems().getWIFI_Band().getValue() needs a check
     * at each step.
     */
    public ItemsBean getItems() {
        return items;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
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

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public static class ItemsBean {
        public WIFIBandBean WIFI_Band;

        public WIFIBandBean getWIFI_Band() {
            return WIFI_Band;
        }

        public void setWIFI_Band(WIFIBandBean WIFI_Band) {
            this.WIFI_Band = WIFI_Band;
        }

        /**
         * value is kept as a plain string; unlike the WIFIBandBean in ResultData there is no
         * helper here to read it as JSON.
         */
        public static class WIFIBandBean {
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
