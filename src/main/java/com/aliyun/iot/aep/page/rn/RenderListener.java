/*
 * Two callbacks without arguments: one when rendering ends, one when the bone page completes.
 */
package com.aliyun.iot.aep.page.rn;

/**
 * Render events of a bone page, passed on by RenderMonitorHandler.
 */
public interface RenderListener {
    void onRenderEnd();

    void onBoneComplete();
}
