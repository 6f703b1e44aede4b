// Stand-in for the Aliyun RN page's preset-plugin worker (com.aliyun.alink.page.rn.preset), not served by any
// registry: a source of one preset bundle (a(), obfuscated name kept) read with the context b.
package com.aliyun.alink.page.rn.preset;

import android.content.Context;

import java.io.InputStream;

public abstract class PresetPluginWorker {
    protected Context b;

    public PresetPluginWorker(Context context, BonePluginPresettingManager manager) {
        b = context;
    }

    public abstract InputStream a();
}
