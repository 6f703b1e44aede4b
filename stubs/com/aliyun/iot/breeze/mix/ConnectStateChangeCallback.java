// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix), not served by any registry: the state listener of a
// connected device; the tree only passes it through.
package com.aliyun.iot.breeze.mix;

public interface ConnectStateChangeCallback {
}
