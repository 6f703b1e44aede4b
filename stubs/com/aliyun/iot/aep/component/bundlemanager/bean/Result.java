// Stand-in for the Aliyun bundle manager's result (com.aliyun.iot.aep.component.bundlemanager.bean), not served by
// any registry: an HTTP-like code (200 = ok) and the value.
package com.aliyun.iot.aep.component.bundlemanager.bean;

public class Result<T> {
    public int code;
    public T result;

    public Result(int code, T result) {
        this.code = code;
        this.result = result;
    }
}
