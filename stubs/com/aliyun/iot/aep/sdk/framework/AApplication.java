// Stand-in for the Aliyun app framework's Application (com.aliyun.iot.aep.sdk.framework.AApplication), not served by
// any registry: the SDK stand-ins need no start-up, so it is a plain Application.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
}
