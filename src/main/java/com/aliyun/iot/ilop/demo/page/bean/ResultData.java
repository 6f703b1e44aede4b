/*
 * Serializable holder for one device property report: identifying fields, namespace, category key,
 * a creation time and items, whose only entry is WIFI_Band with a time and a raw string value.
 * WIFIBandBean.getValueToJson is the only method with logic, parsing that string into an org.json
 * JSONObject on each call. No serialVersionUID is declared, so Java derives one from the class
 * shape, and adding or removing fields in any of the three classes changes it and stops older
 * serialized copies from being read.
 */
package com.aliyun.iot.ilop.demo.page.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultData implements Serializable {
    public String batchId;
    public String categoryKey;
    public long gmtCreate;
    public String iotId;
    public String namespace;
    public ItemsBean items;
    public String productKey;
    public String tenantId;
    public String thingType;
    public String deviceName;
    /**
     * Serialization succeeds only when the list object stored here is itself Serializable, such as
     * an ArrayList; a null list is written as null.
     */
    public List<String> groupIdList;
    public String groupId;


    public String getBatchId() {
        return batchId;
    }

    public String getCategoryKey() {
        return categoryKey;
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

    public String getThingType() {
        return thingType;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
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

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    /**
     * ItemsBean implements Serializable, as does its nested WIFIBandBean, so a ResultData whose
     * items field is non-null can be written.
     */
    public static class ItemsBean implements Serializable {
        public WIFIBandBean WIFI_Band;

        public WIFIBandBean getWIFI_Band() {
            return WIFI_Band;
        }

        public void setWIFI_Band(WIFIBandBean WIFI_Band) {
            this.WIFI_Band = WIFI_Band;
        }

        public static class WIFIBandBean implements Serializable {
            public long time;
            public String value;

            public long getTime() {
                return time;
            }

            public String getValue() {
                return value;
            }

            /**
             * Builds a new JSONObject from value on every call, so changes to the returned object
             * are not written back. Any JSONException is caught, its stack trace printed and null
             * returned: "{\"on\":1}" yields an object with key on, while "abc" or an array text
             * such as "[1]" yields null, so callers must check for null.
             */
            public JSONObject getValueToJson(){
                try {
                    return new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return  null;
                }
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
