// Stand-in for the Link SDK local-device probe (com.aliyun.alink.linksdk.alcs.lpbs), not served by any registry:
// where a probe's answer goes.
package com.aliyun.alink.linksdk.alcs.lpbs.listener;

import com.aliyun.alink.linksdk.alcs.lpbs.data.PalDeviceInfo;
import com.aliyun.alink.linksdk.alcs.lpbs.data.PalProbeResult;

public interface PalProbeListener {
    void onComplete(PalDeviceInfo deviceInfo, PalProbeResult result);
}
