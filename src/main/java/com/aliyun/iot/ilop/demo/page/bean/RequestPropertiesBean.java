/*
 * Pairs a device iotId with an items object whose only field is the WIFI_AP_BSSID string; items is
 * null until setItems is called, so a caller must create and attach an ItemsBean before setting
 * that value.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class RequestPropertiesBean {
    public String iotId;

    public ItemsBean items;

    public String getIotId() {
        return iotId;
    }

    public ItemsBean getItems() {
        return items;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }
    public static class ItemsBean {

        public String WIFI_AP_BSSID;

        public String getWIFI_AP_BSSID() {
            return WIFI_AP_BSSID;
        }

        public void setWIFI_AP_BSSID(String WIFI_AP_BSSID) {
            this.WIFI_AP_BSSID = WIFI_AP_BSSID;
        }


    }
}
