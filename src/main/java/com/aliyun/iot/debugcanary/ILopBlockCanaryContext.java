/*
 * Supplies BlockCanary with a block threshold chosen at construction time in place of the
 * library's default.
 */
package com.aliyun.iot.debugcanary;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class ILopBlockCanaryContext extends BlockCanaryContext {
    public int blockThreshold;

    public ILopBlockCanaryContext(int blockThreshold) {
        this.blockThreshold = blockThreshold;
    }

    @Override
    public int provideBlockThreshold() {
        return blockThreshold;
    }
}
