// Stand-in for the Link SDK push channel's state listener (com.aliyun.alink.linksdk.channel.mobile.api), not served by
// any registry.
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileConnectListener {
    void onConnectStateChange(MobileConnectState state);
}
