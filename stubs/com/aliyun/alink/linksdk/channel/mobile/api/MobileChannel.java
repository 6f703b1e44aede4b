// Stand-in for the Link SDK push channel (com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel), not served by
// any registry: the in-memory cloud (standin.cloud.Cloud) pushes to the registered listeners off the main thread.
package com.aliyun.alink.linksdk.channel.mobile.api;

import standin.cloud.Cloud;

public class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public void registerDownstreamListener(boolean sticky, IMobileDownstreamListener listener) {
        Cloud.get().addChannelListener(listener);
    }

    // The channel lives in this process: it is connected from the start and never drops.
    public void registerConnectListener(boolean sticky, IMobileConnectListener listener) {
        listener.onConnectStateChange(MobileConnectState.CONNECTED);
    }
}
