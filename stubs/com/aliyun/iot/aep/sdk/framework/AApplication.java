// Stand-in for the Aliyun app framework's Application (com.aliyun.iot.aep.sdk.framework.AApplication), not served by
// any registry: a plain Application; its start is a new app process, which holds none of the push-channel listeners
// and panel subscriptions an earlier one registered with the cloud stand-in (a test JVM hosts one app after another).
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

import standin.cloud.Cloud;

public class AApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Cloud.get().appStarted();
    }
}
