/*
 * Gson-mappable holder for one reported message: identifying fields such as iotId, productKey,
 * deviceName and the tenant and group ids, a creation time and check level, plus items, whose only
 * entry is the Dev_Mcu_Ota_Report value with its time. Fields are public with matching getters and
 * setters, and all but the annotated one are matched to JSON keys by their exact field names under
 * Gson's default naming. Any object or field absent from the input stays null or 0, so callers
 * reading items.dev_Mcu_Ota_Report need a null check at each step.
 */
package com.aliyun.iot.ilop.demo.page.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OTAReportBean {
    public int checkLevel;
    public String batchId;
    public String iotId;
    public long gmtCreate;
    public String namespace;
    public CheckFailedDataBean checkFailedData;
    public ItemsBean items;
    public String categoryKey;
    public String productKey;
    public String tenantId;
    public String tenantInstanceId;
    public String thingType;
    public String deviceName;
    /**
     * groupId and groupIdList are filled independently; nothing here keeps the single id in step
     * with the list.
     */
    public String groupId;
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
     * Has no fields, so under Gson's default handling any keys inside checkFailedData are skipped
     * and only whether the object was present survives, as null versus an empty instance.
     */
    public static class CheckFailedDataBean {
    }

    public static class ItemsBean {
        /**
         * Maps the JSON key Dev_Mcu_Ota_Report, whose first letter is upper case, onto a field
         * whose name starts in lower case; without the annotation the default naming would look
         * for dev_Mcu_Ota_Report and leave the field null.
         */
        @SerializedName("Dev_Mcu_Ota_Report")
        public DevMcuOtaReportBean dev_Mcu_Ota_Report;

        public DevMcuOtaReportBean getDev_Mcu_Ota_Report() {
            return dev_Mcu_Ota_Report;
        }

        public void setDev_Mcu_Ota_Report(DevMcuOtaReportBean dev_Mcu_Ota_Report) {
            this.dev_Mcu_Ota_Report = dev_Mcu_Ota_Report;
        }

        /**
         * Keeps value as the raw string sent, with no parsing, next to the long time that came
         * with it.
         */
        public static class DevMcuOtaReportBean {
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
