/*
 * Same shape as RequestPropertiesBean, but the nested ItemsBean carries a single APP_To_WiFi
 * string; each class declares its own ItemsBean, so the two nested types are not interchangeable.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class RequestPropertiesBean2 {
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

        public String APP_To_WiFi;

        public String getAPP_To_WiFi() {
            return APP_To_WiFi;
        }

        public void setAPP_To_WiFi(String APP_To_WiFi) {
            this.APP_To_WiFi = APP_To_WiFi;
        }


    }
}
