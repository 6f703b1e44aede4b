// Stand-in for the Link SDK thing-model callback (com.aliyun.alink.linksdk.tmp.device.panel.listener), not served by
// any registry.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
