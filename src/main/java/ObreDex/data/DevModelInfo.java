/*
 * Holds one device's record: its identity strings, tenant and group membership, a creation stamp,
 * and a snapshot of its reported properties in ItemsBean. The top-level fields carry no
 * @SerializedName, so any name-based mapping uses the field names as written. ItemsBean, by
 * contrast, uses Gson annotations to bind several mixed-case keys to differently cased fields.
 * Each property in ItemsBean is its own small holder that pairs a long time with a value. The
 * value is an int for the three power and OTA-state entries and a String for the other six.
 * Nothing here validates or derives a value; every getter returns the stored primitive or
 * reference as it is.
 */
package ObreDex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevModelInfo {

    public String batchId;
    public String categoryKey;
    /**
     * Typed with an empty class, so any nested content under this key has no field to land in; a
     * reader can only tell whether the reference is null.
     */
    public CheckFailedDataBean checkFailedData;
    /**
     * A primitive int, so an unset check level reads as 0 rather than null.
     */
    public int checkLevel;
    public String deviceName;
    /**
     * A primitive long; it stays 0 when never set, which cannot be told apart from a real zero
     * stamp.
     */
    public long gmtCreate;
    public String groupId;
    /**
     * Held by reference: getGroupIdList returns this same list, so changes a caller makes to it
     * are seen here, and it may be null.
     */
    public List<String> groupIdList;
    public String iotId;
    /**
     * Holds every property snapshot, and it may be null. A chain such as
     * getItems().getDev_Info().getValue() needs a null check at each level.
     */
    public ItemsBean items;
    public String namespace;
    public String productKey;
    public String tenantId;
    public String tenantInstanceId;
    public String thingType;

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
     * Has no members, so an instance carries no data beyond being present or null.
     */
    public static class CheckFailedDataBean {
    }

    /**
     * A property missing from the source leaves its field null, so each getter below can return
     * null. All nine holders are static, so they can be built without an outer instance.
     */
    public static class ItemsBean {

        /**
         * The annotation key equals the field name, so it does not change the mapping; it does
         * keep the key WiFi_To_APP fixed if the field is ever renamed.
         */
        @SerializedName("WiFi_To_APP")
        public WiFiToAPPBean WiFi_To_APP;
        /**
         * Unlike most of its neighbours it has no annotation, so its key is the field name
         * allPowerstate itself.
         */
        public AllPowerstateBean allPowerstate;
        /**
         * The key Dev_Info maps to the field dev_Info with a lower-case d, while the getter and
         * setter keep the upper-case spelling getDev_Info and setDev_Info.
         */
        @SerializedName("Dev_Info")
                public Dev_Info dev_Info;
        /**
         * The key Dev_Mcu_Ota_Report binds to dev_Mcu_Ota_Report; only the first letter differs,
         * and that difference alone would break an exact name match without the annotation.
         */
        @SerializedName("Dev_Mcu_Ota_Report")
        public DevMcuOtaReportBean dev_Mcu_Ota_Report;
        /**
         * The key Dev_Ver binds to the field dev_ver, which differs in the case of two letters, so
         * the annotation is what links them.
         */
        @SerializedName("Dev_Ver")
        public Dev_Ver dev_ver;
        /**
         * The key WIFI_AP_BSSID binds to wIFI_AP_BSSID; the accessors use the key's spelling,
         * getWIFI_AP_BSSID and setWIFI_AP_BSSID.
         */
        @SerializedName("WIFI_AP_BSSID")
        public WIFIAPBSSIDBean wIFI_AP_BSSID;
        @SerializedName("WIFI_Band")
        public WIFIBandBean wIFI_Band;
        /**
         * Declared after WIFI_Band, but declaration order has no effect on which key fills which
         * field.
         */
        @SerializedName("Dev_Mcu_Ota_State")
        public DevMcuOtaStateBean dev_Mcu_Ota_State;
        /**
         * Unannotated, like allPowerstate, so it is read under the key powerstate.
         */
        public PowerstateBean powerstate;

        public AllPowerstateBean getAllPowerstate() {
            return allPowerstate;
        }

        public Dev_Info getDev_Info() {
            return dev_Info;
        }

        public DevMcuOtaReportBean getDev_Mcu_Ota_Report() {
            return dev_Mcu_Ota_Report;
        }

        public DevMcuOtaStateBean getDev_Mcu_Ota_State() {
            return dev_Mcu_Ota_State;
        }

        public Dev_Ver getDev_ver() {
            return dev_ver;
        }

        public PowerstateBean getPowerstate() {
            return powerstate;
        }

        public WIFIAPBSSIDBean getWIFI_AP_BSSID() {
            return wIFI_AP_BSSID;
        }

        public WIFIBandBean getWIFI_Band() {
            return wIFI_Band;
        }

        public WiFiToAPPBean getWiFi_To_APP() {
            return WiFi_To_APP;
        }

        public void setAllPowerstate(AllPowerstateBean allPowerstate) {
            this.allPowerstate = allPowerstate;
        }

        public void setDev_Info(Dev_Info dev_Info) {
            this.dev_Info = dev_Info;
        }

        public void setDev_Mcu_Ota_Report(DevMcuOtaReportBean dev_Mcu_Ota_Report) {
            this.dev_Mcu_Ota_Report = dev_Mcu_Ota_Report;
        }

        public void setDev_Mcu_Ota_State(DevMcuOtaStateBean dev_Mcu_Ota_State) {
            this.dev_Mcu_Ota_State = dev_Mcu_Ota_State;
        }

        public void setDev_ver(Dev_Ver dev_ver) {
            this.dev_ver = dev_ver;
        }

        public void setPowerstate(PowerstateBean powerstate) {
            this.powerstate = powerstate;
        }

        public void setWIFI_AP_BSSID(WIFIAPBSSIDBean wIFI_AP_BSSID) {
            this.wIFI_AP_BSSID = wIFI_AP_BSSID;
        }

        public void setWIFI_Band(WIFIBandBean wIFI_Band) {
            this.wIFI_Band = wIFI_Band;
        }

        public void setWiFi_To_APP(WiFiToAPPBean wiFiToAPP) {
            WiFi_To_APP = wiFiToAPP;
        }

        /**
         * Pairs a long time with a String value; unset fields read as 0 and null.
         */
        public static class WiFiToAPPBean {

            /**
             * Kept as a long, so stamps larger than Integer.MAX_VALUE fit without overflow.
             */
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

        /**
         * Its value is an int, so an unset value reads 0, which cannot be told apart from a
         * reported 0.
         */
        public static class AllPowerstateBean {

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

        /**
         * It has the same time and String value shape as WiFiToAPPBean, but it is named after its
         * key rather than with the Bean suffix that most of its siblings use.
         */
        public static class Dev_Info {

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

        /**
         * A time stamp with a String value; the int-valued OTA state is kept separately in
         * DevMcuOtaStateBean.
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

        /**
         * Like Dev_Info, it is named after its key and holds a long time with a String value.
         */
        public static class Dev_Ver {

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

        /**
         * The value is stored as a String exactly as received; nothing here parses or normalises
         * it.
         */
        public static class WIFIAPBSSIDBean {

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

        /**
         * The value is a String, not a number, so any numeric use needs parsing by the caller.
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

        /**
         * One of the three int-valued holders, along with AllPowerstateBean and PowerstateBean; an
         * unset value reads 0.
         */
        public static class DevMcuOtaStateBean {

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

        /**
         * An int value with a long time, the same shape as AllPowerstateBean but a separate type,
         * so the two cannot be assigned to each other.
         */
        public static class PowerstateBean {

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
}
