// Stand-in for the Aliyun IoT app SDK entry (com.aliyun.iot.aep.sdk.IoTSmart), not served by any registry: keeps the
// language and the country (service region) the app chooses.
package com.aliyun.iot.aep.sdk;

import java.util.Objects;

public class IoTSmart {
    private static String language;
    private static Country country;

    public static void setLanguage(String lang) {
        language = lang;
    }

    // A change of region (not the first choice) asks for a restart of the app.
    public static void setCountry(Country newCountry, ICountrySetCallBack callBack) {
        boolean needReboot = country != null && !Objects.equals(country.domainAbbreviation, newCountry.domainAbbreviation);
        country = newCountry;
        callBack.onCountrySet(needReboot);
    }

    public static class Country {
        public String areaName;
        public String code;
        public String domainAbbreviation;
        public String isoCode;
        public String pinyin;
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean needReboot);
    }
}
