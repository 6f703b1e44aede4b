// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix), not served by any registry: a connected device as
// MixBleDevice drives it (the Breeze and Genie device wrappers implement it).
package com.aliyun.iot.breeze.mix;

import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;

public interface BaseBleDevice {
    boolean ready();

    void addOnMessageCallback(MixBleDevice.OnMessageCallback callback);

    void removeOnMessageCallback(MixBleDevice.OnMessageCallback callback);

    void sendMessage(MixMessage message, MixBleDevice.ResponseCallback callback);

    void sendProvisionMessage(byte[] parameters, MixBleDevice.ResponseCallback callback);

    void setDeviceStateChangeListener(ConnectStateChangeCallback listener);

    BreezeDeviceDescriptor getDescriptor();

    MixMessage newMessage(int messageId, byte[] data);

    MixMessage newMessage(boolean isRspMessage, int messageId, byte[] data);

    void sendMessage(byte[] data, MixBleDevice.OperationCallback callback);

    void sendMessage(byte[] data, MixBleDevice.OperationCallback callback, SendConfig sendConfig);

    void sendMessage(byte[] data, MixBleDevice.ResponseCallback callback);

    void sendMessage(byte[] data, MixBleDevice.ResponseCallback callback, SendConfig sendConfig);
}
