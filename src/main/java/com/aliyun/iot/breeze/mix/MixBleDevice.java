/*
 * Wraps a BaseBleDevice and forwards readiness, message callbacks, state listeners, message
 * building and every sendMessage overload to it unchanged. Only provisioning sends and the auth
 * state depend on whether the wrapped device is a Genie or a Breeze wrapper. The nested interfaces
 * define the callbacks these sends report through.
 */
package com.aliyun.iot.breeze.mix;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.SendConfig;
import com.aliyun.iot.breeze.mix.breeze.BreezeDeviceWrapper;
import com.aliyun.iot.breeze.mix.genie.GenieDeviceWrapper;

public class MixBleDevice {
    public static final String TAG = "MixBleDevice";

    /**
     * Every call delegates to this field, so it must be non-null.
     */
    public BaseBleDevice mBleDevice;

    public MixBleDevice(BaseBleDevice bleDevice) {
        this.mBleDevice = bleDevice;
    }

    public boolean ready() {
        return mBleDevice.ready();
    }

    public void addOnMessageCallback(MixBleDevice.OnMessageCallback onMessageCallback) {
        mBleDevice.addOnMessageCallback(onMessageCallback);
    }

    public void removeOnMessageCallback(MixBleDevice.OnMessageCallback onMessageCallback) {
        mBleDevice.removeOnMessageCallback(onMessageCallback);
    }

    public void sendMessage(MixMessage message, ResponseCallback callback) {
        mBleDevice.sendMessage(message,callback);
    }

    /**
     * 仅供配网时使用
     */
    public void sendProvisionMessage(MixMessage message, ResponseCallback callback) {
        // Genie devices receive only the parameters of the control message, through their
        // provisioning send. Breeze devices receive the whole message through a normal send. Any
        // other type is only logged, and its callback is never invoked.
        if (mBleDevice instanceof GenieDeviceWrapper) {
            mBleDevice.sendProvisionMessage(message.getControlMessage().getParameters(), callback);
        } else if (mBleDevice instanceof BreezeDeviceWrapper) {
            mBleDevice.sendMessage(message, callback);
        } else {
            ALog.d(TAG, "sendProvisionMessage() called with: message = [" + message + "], callback = [" + callback + "]");
        }
    }

    public void setDeviceStateChangeListener(ConnectStateChangeCallback connectStateChangeListener) {
        mBleDevice.setDeviceStateChangeListener(connectStateChangeListener);
    }

    public BreezeDeviceDescriptor getDescriptor() {
        return mBleDevice.getDescriptor();
    }

    public MixMessage newMessage(int messageId, byte[] data) {
        return mBleDevice.newMessage(messageId,data);
    }

    public MixMessage newMessage(boolean isRspMessage, int messageId, byte[] data) {
        return mBleDevice.newMessage(isRspMessage,messageId,data);
    }

    public void sendMessage(byte[] data, OperationCallback callback) {
        mBleDevice.sendMessage(data, callback);
    }

    public void sendMessage(byte[] data, OperationCallback callback, SendConfig sendConfig) {
        mBleDevice.sendMessage(data, callback,sendConfig);
    }

    public void sendMessage(byte[] data, ResponseCallback callback) {
        mBleDevice.sendMessage(data, callback);
    }

    public void sendMessage(byte[] data, ResponseCallback callback, SendConfig sendConfig) {
        mBleDevice.sendMessage(data, callback,sendConfig);
    }

    public int getAuthState() {
        // Only Genie devices track an auth state. Every other device reports 0.
        if (mBleDevice instanceof GenieDeviceWrapper) {
            return ((GenieDeviceWrapper) mBleDevice).getAuthState();
        } else {
            return 0;
        }
    }

    public interface ResponseCallback {
        /**
         * 1 means success, 2 a timeout, 3 a GATT failure, and Integer.MAX_VALUE anything else.
         * OperationCallback uses the same values.
         */
        int NO_ERROR = 1;
        int ERROR_TIMEOUT = 2;
        int ERROR_GATT = 3;
        int ERROR_UNKNOWN = Integer.MAX_VALUE;


        void onResponse(int errorCode, byte[] data);
    }

    public interface OnMessageCallback {
        void onMessage(byte[] data);
    }

    /**
     * Reports completion as separate success and error calls, with no response payload, unlike
     * ResponseCallback, which delivers data bytes.
     */
    public interface OperationCallback {
        int NO_ERROR = 1;
        int ERROR_TIMEOUT = 2;
        int ERROR_GATT = 3;
        int ERROR_UNKNOWN = Integer.MAX_VALUE;


        void onOpSuccess();

        void onOpError(int errorCode, String message);
    }
}
