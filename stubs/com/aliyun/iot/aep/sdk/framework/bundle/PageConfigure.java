// Stand-in for the Aliyun app framework's page table (com.aliyun.iot.aep.sdk.framework.bundle), not served by any
// registry: the navigation entries of the app's assets/page_configure.json.
package com.aliyun.iot.aep.sdk.framework.bundle;

import java.util.List;

public class PageConfigure {
    public List<NavigationConfigure> navigationConfigures;

    public static class NavigationConfigure {
        public String navigationCode;
        public String navigationIntentUrl;
        public String navigationIntentAction;
        public String navigationIntentCategory;
    }
}
