// Stand-in for the Aliyun bone bridge's JS page context (com.aliyun.iot.aep.sdk.bridge.core.context), not served by
// any registry: the JS page a call comes from; only passed along here (no JS engine runs).
package com.aliyun.iot.aep.sdk.bridge.core.context;

public interface JSContext {
}
