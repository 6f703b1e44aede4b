/*
 * Plain holder for five public values with trivial accessors: desc and msgId as strings, step and
 * upgrade_state as ints and updatatime as a long. Nothing here validates or links them, and the
 * three primitive fields read 0 until set.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class OTAReportInfo {

    public String desc;
    public String msgId;
    public int step;
    public long updatatime;
    public int upgrade_state;

    public String getDesc() {
        return desc;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getStep() {
        return step;
    }

    public long getUpdatatime() {
        return updatatime;
    }

    public int getUpgrade_state() {
        return upgrade_state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUpdatatime(long updatatime) {
        this.updatatime = updatatime;
    }

    public void setUpgrade_state(int upgrade_state) {
        this.upgrade_state = upgrade_state;
    }
}
