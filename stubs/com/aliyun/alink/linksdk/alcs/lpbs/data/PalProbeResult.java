// Stand-in for the Link SDK local-device probe (com.aliyun.alink.linksdk.alcs.lpbs), not served by any registry:
// a probe's answer (probeResult 0 = the plugin serves the device) and the plugin that gave it.
package com.aliyun.alink.linksdk.alcs.lpbs.data;

public class PalProbeResult {
    public int probeResult;
    public String probePluginId;

    public PalProbeResult(int probeResult, String probePluginId) {
        this.probeResult = probeResult;
        this.probePluginId = probePluginId;
    }
}
