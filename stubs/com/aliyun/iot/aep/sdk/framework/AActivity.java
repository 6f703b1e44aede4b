// Stand-in for the Aliyun app framework's base activity (com.aliyun.iot.aep.sdk.framework.AActivity), not served by
// any registry: a plain Activity.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Activity;

public class AActivity extends Activity {
}
