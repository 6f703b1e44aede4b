// Stand-in for the Aliyun RN page router's DSL store (com.aliyun.alink.page.rn.router), not served by any registry:
// the page DSL (JSON) of each config id that was put in.
package com.aliyun.alink.page.rn.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DSLManager {
    private static final DSLManager INSTANCE = new DSLManager();

    public final Map<String, String> dsls = new ConcurrentHashMap<>();

    public static DSLManager getInstance() {
        return INSTANCE;
    }

    public String getDSL(String configId) {
        return dsls.get(configId);
    }
}
