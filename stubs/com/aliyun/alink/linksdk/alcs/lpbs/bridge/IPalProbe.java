// Stand-in for the Link SDK local-device probe (com.aliyun.alink.linksdk.alcs.lpbs), not served by any registry:
// a plugin that tells whether a local device is one it serves.
package com.aliyun.alink.linksdk.alcs.lpbs.bridge;

import com.aliyun.alink.linksdk.alcs.lpbs.data.PalDeviceInfo;
import com.aliyun.alink.linksdk.alcs.lpbs.listener.PalProbeListener;

public interface IPalProbe {
    void probeDevice(PalDeviceInfo deviceInfo, PalProbeListener listener);
}
