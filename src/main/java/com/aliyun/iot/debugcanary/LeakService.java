package com.aliyun.iot.debugcanary;

import com.squareup.leakcanary.DisplayLeakService;

/**
 * The service LeakCanaryWrap hands each heap analysis to; DisplayLeakService shows the leak it found.
 */
public class LeakService extends DisplayLeakService {
}
