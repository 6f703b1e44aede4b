// Stand-in for the Aliyun bone bridge's reply to JS (com.aliyun.iot.aep.sdk.bridge.core.service), not served by any
// registry: only passed along here (no JS engine runs).
package com.aliyun.iot.aep.sdk.bridge.core.service;

public interface BoneCallback {
}
