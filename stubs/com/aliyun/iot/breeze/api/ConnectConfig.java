// Stand-in for the Breeze SDK API (com.aliyun.iot.breeze.api), not served by any registry:
// options of a connect; the tree only passes it through.
package com.aliyun.iot.breeze.api;

public class ConnectConfig {
}
