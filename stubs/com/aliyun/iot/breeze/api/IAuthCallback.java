// Stand-in for the Breeze SDK API (com.aliyun.iot.breeze.api), not served by any registry:
// the device authentication listener; the tree only passes it through.
package com.aliyun.iot.breeze.api;

public interface IAuthCallback {
}
