/*
 * Static entry point that installs BlockCanary with an ILopBlockCanaryContext built from the
 * threshold, and starts monitoring in one call.
 */
package com.aliyun.iot.debugcanary;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanary;

public class BlockCanaryWrap {

    /**
     * Starts watching the main looper; a message that runs longer than blockThreshold ms is reported as a block.
     */
    public static void init(Context context, int blockThreshold) {
        BlockCanary.install(context, new ILopBlockCanaryContext(blockThreshold)).start();
    }
}
