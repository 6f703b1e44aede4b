// Stand-in for the Aliyun app framework's page registry callback (com.aliyun.iot.aep.sdk.framework.bundle), not
// served by any registry: receives the page table BundleManager read.
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;

public interface IBundleRegister {
    void registerPage(Application application, PageConfigure configure);
}
