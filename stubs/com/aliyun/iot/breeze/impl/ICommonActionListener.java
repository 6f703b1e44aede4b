// Stand-in for the Breeze SDK (com.aliyun.iot.breeze), not served by any registry: the outcome of an action such as
// BluetoothTurnOnAndOff's off-and-on cycle.
package com.aliyun.iot.breeze.impl;

public interface ICommonActionListener {
    void onSuccess(Object object);

    void onError(int errorCode);
}
