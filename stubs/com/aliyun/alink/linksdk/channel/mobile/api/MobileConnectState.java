// Stand-in for the Link SDK push channel's state (com.aliyun.alink.linksdk.channel.mobile.api), not served by any
// registry: the in-process channel is always connected.
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    CONNECTED
}
