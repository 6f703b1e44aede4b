/*
 * Holds one salt string in a public field that is also reachable through a getter and setter, with
 * toString printing it.
 */
package com.aliyun.iot.aep.sdk.framework.model;

public class SaltBean {
    public String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    @Override
    public String toString() {
        return "SaltBean{" +
                "salt='" + salt + '\'' +
                '}';
    }
}
