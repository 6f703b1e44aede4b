/*
 * Routes a scanned code string to scan plugins registered with ScanPluginManager: a plugin claims
 * the code when its executePlugin returns true, and is then handed the code through dealCode.
 * executePlugin tries the preset name in mPluginName first, then the caller's weighted list, and
 * only when that list is null or empty every registered plugin. The context and list passed in are
 * kept in static fields shared with matchPlugin, so matchPlugin relies on an earlier executePlugin
 * call having set mContext.
 */
package com.aliyun.iot.aep.component.scan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ScanManager {
    public static final String TAG = "ScanManager";

    public static final String PLUGIN_NAME = "pluginName";
    public static final String PLUGIN_NAME_LIST = "pluginNameList";

    public static ArrayList<ScanPluginBean> mPluginNameList = new ArrayList<ScanPluginBean>();
    public static String mPluginName;
    public static boolean mForResult;

    public static Context mContext;

    public static ScanManager instance = null;

    /**
     * Lazily creates the single shared instance, re-checking inside the class lock so concurrent
     * first calls build only one.
     */
    public static ScanManager getInstance() {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null)
                    instance = new ScanManager();
            }
        }
        return instance;
    }

    public boolean executePlugin(Context context, String code,
                                 ArrayList<ScanPluginBean> _pluginNameList) {

        Log.i(TAG, "code = " + code);
        mContext = context;
        // Stored before the empty-code check, so even a call that returns false replaces the
        // shared context and list.
        mPluginNameList = _pluginNameList;

        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // A failed match on the preset name falls through to the list branch below, because the
        // name test and the match share one condition.
        if ((!TextUtils.isEmpty(mPluginName))
                && matchPlugin(code, mPluginName)) {

            return true;

        } else if ((mPluginNameList != null) && !mPluginNameList.isEmpty()) {

            if (mPluginNameList.size() > 1) {
                // Sorts the caller's own list in place by ascending weight, so with weights 5 and
                // 2 the weight-2 plugin is tried first.
                Collections.sort(mPluginNameList);

                for (int i = 0; i < (mPluginNameList.size()); i++) {
                    String pluginName = mPluginNameList.get(i).name;
                    if (matchPlugin(code, pluginName)) {
                        return true;
                    }
                }
            } else {

                String pluginName = mPluginNameList.get(0).name;
                if (matchPlugin(code, pluginName)) {
                    return true;
                }
            }
        } else {

            // Reached only when no list was given; plugins are tried in HashMap iteration order,
            // which is not fixed.
            Map<String, IScanPlugin> allPlugins = ScanPluginManager.getInstance().getPluginList();
            for (final Map.Entry<String, IScanPlugin> pluginEntry : allPlugins.entrySet()) {
                IScanPlugin pluginInterface = pluginEntry.getValue();
                if (pluginInterface != null && pluginInterface.executePlugin(mContext, code)) {
                    pluginInterface.dealCode(mContext, code);
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean matchPlugin(String code, String pluginName) {

        if (TextUtils.isEmpty(pluginName)) {
            return false;
        }

        IScanPlugin pluginInterface = ScanPluginManager.getInstance().getPlugin(pluginName);

        if ((pluginInterface != null) && pluginInterface.executePlugin(mContext, code)) {
            pluginInterface.dealCode(mContext, code);
            return true;
        }

        return false;
    }

    public void registerPlugin(String name, IScanPlugin pluginInterface) {
        ScanPluginManager.getInstance().registerPlugin(name, pluginInterface);
    }

    public void unRegisterPlugin(String name) {
        ScanPluginManager.getInstance().unRegisterPlugin(name);
    }
}
