// Stand-in for the Link SDK thing-model event callback (com.aliyun.alink.linksdk.tmp.device.panel.listener), not
// served by any registry: a device's pushes (topic + JSON text).
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
