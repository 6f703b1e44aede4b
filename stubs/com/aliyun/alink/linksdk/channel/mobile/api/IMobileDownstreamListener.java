// Stand-in for the Link SDK push channel's listener (com.aliyun.alink.linksdk.channel.mobile.api), not served by any
// registry: receives the cloud's pushes (topic + JSON text).
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    void onCommand(String topic, String data);

    boolean shouldHandle(String topic);
}
