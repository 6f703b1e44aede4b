// Stand-in for the Aliyun React Native container's loading listener (com.aliyun.alink.alirn.launch), not served by
// any registry: only held by the container config; the loading it reports needs a JS engine.
package com.aliyun.alink.alirn.launch;

public interface OnLoadingStatusChangedListener {
}
