/*
 * Keeps the registry of scan plugins keyed by name in one shared instance, which ScanManager looks
 * up by name or iterates in full.
 */
package com.aliyun.iot.aep.component.scan;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ScanPluginManager {
    public static final String TAG = "ScanPluginManager";
    public static ScanPluginManager instance;
    public Map<String, IScanPlugin> pluginMap = new HashMap<String, IScanPlugin>();

    public static ScanPluginManager getInstance() {
        if (instance == null) {
            synchronized (ScanPluginManager.class) {
                if (instance == null) {
                    instance = new ScanPluginManager();
                }
            }
        }
        return instance;
    }

    public IScanPlugin getPlugin(String name) {

        // An empty name or an empty registry yields null, the same result as an unknown name.
        if ((!TextUtils.isEmpty(name)) && (pluginMap != null) && !pluginMap.isEmpty()) {
            return pluginMap.get(name);
        }

        return null;
    }

    public Map<String, IScanPlugin> getPluginList() {
        // Returns the map itself, so callers iterating it see later registrations and removals.
        return pluginMap;
    }

    public void registerPlugin(String name, IScanPlugin pluginInterface) {
        // The first registration under a name wins; a later one with the same name is ignored
        // rather than replacing it.
        if(pluginMap.containsKey(name)){
            return;
        }

        pluginMap.put(name, pluginInterface);
    }

    public void unRegisterPlugin(String name) {
        if ((pluginMap != null) && !pluginMap.isEmpty()) {
            pluginMap.remove(name);
        }
    }
}
