// Stand-in for the Breeze SDK API (com.aliyun.iot.breeze.api), not served by any registry:
// options of a send; the tree only passes it through.
package com.aliyun.iot.breeze.api;

public class SendConfig {
}
