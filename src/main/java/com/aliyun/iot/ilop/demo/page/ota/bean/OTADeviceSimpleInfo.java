package com.aliyun.iot.ilop.demo.page.ota.bean;

/**
 * One device of the /thing/ota/listByUser reply, as fastjson fills it; no field is read yet.
 */
public class OTADeviceSimpleInfo {
}
