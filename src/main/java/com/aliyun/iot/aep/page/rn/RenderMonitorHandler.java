/*
 * Relays two render events from the monitoring tool to a RenderListener: "BoneAppRenderEnd" calls
 * onRenderEnd and "BoneAppRenderCompleted" calls onBoneComplete. Names are matched ignoring case,
 * and monitorType plays no part. support() accepts the same two names that handle() dispatches.
 * Exceptions from the listener, including a null listener, are printed instead of reaching the
 * caller.
 */
package com.aliyun.iot.aep.page.rn;

import com.aliyun.iot.sdk.tools.MonitorHandler;

import java.util.Map;

public class RenderMonitorHandler implements MonitorHandler {

    public RenderListener listener;

    public RenderMonitorHandler(RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle(byte monitorType, String eventType, Map<String, String> eventArgs) {
        if ("BoneAppRenderEnd".equalsIgnoreCase(eventType)) {
            try {
                listener.onRenderEnd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("BoneAppRenderCompleted".equalsIgnoreCase(eventType)) {
            try {
                listener.onBoneComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean support(byte monitorType, String eventType) {
        return "BoneAppRenderEnd".equalsIgnoreCase(eventType)
                || "BoneAppRenderCompleted".equalsIgnoreCase(eventType);
    }
}
