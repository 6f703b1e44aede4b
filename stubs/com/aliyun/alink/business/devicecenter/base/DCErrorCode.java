// Stand-in for the device centre's error code (com.aliyun.alink.business.devicecenter.base), not served by any
// registry.
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public final String code;
    public final String msg;

    public DCErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DCErrorCode{code=" + code + ", msg=" + msg + "}";
    }
}
