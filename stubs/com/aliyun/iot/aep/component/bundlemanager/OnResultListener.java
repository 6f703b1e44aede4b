// Stand-in for the Aliyun bundle manager's result callback (com.aliyun.iot.aep.component.bundlemanager), not served by
// any registry.
package com.aliyun.iot.aep.component.bundlemanager;

import com.aliyun.iot.aep.component.bundlemanager.bean.Result;

public interface OnResultListener<T> {
    void onResult(Result<T> result);
}
