/*
 * Both methods take the context and the raw scanned text; the result of executePlugin decides
 * whether dealCode is reached.
 */
package com.aliyun.iot.aep.component.scan;

import android.content.Context;

/**
 * A handler for scanned codes registered with ScanManager: executePlugin tells whether it takes the code,
 * dealCode then handles it.
 */
public interface IScanPlugin {
    boolean executePlugin(Context context, String code);

    boolean dealCode(Context context, String code);
}
