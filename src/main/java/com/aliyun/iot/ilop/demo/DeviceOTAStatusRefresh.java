/*
 * Plain data holder for one firmware-upgrade status update of a device, with public fields
 * mirrored by getters and setters and no validation or derived values.
 */
package com.aliyun.iot.ilop.demo;

/**
 * 升级状态刷新
 */
public class DeviceOTAStatusRefresh {
    //设备标识
    public String iotId;

    //升级状态
    public int upgradeStatus;

    //当前固件版本
    public String srcVersion;

    //目标固件版本
    public String destVersion;

    //升级步骤
    public int step;

    //升级描述
    public String desc;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /**
     * The status and step codes are stored as given; no mapping to meanings happens here.
     */
    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getSrcVersion() {
        return srcVersion;
    }

    public void setSrcVersion(String srcVersion) {
        this.srcVersion = srcVersion;
    }

    /**
     * srcVersion and destVersion are independent strings; nothing here checks that they differ.
     */
    public String getDestVersion() {
        return destVersion;
    }

    public void setDestVersion(String destVersion) {
        this.destVersion = destVersion;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
