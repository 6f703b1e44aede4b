/*
 * Starts an i18n test client for the app. It lists two report endpoints and adapts the caller's
 * DebugTestHelper.I18NCallback into the client's language-switch and jump handlers. It then
 * collects app and device parameters and initialises the client, printing any exception instead of
 * throwing it. getAppVersionName supplies the version parameter.
 */
package com.aliyun.iot.debugcanary;

import android.alibaba.karelu.KareluClient;
import android.alibaba.karelu.handler.JumpHandler;
import android.alibaba.karelu.handler.SwitchLanguageHandler;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class I18nTestWrap {

    public static void init(Context context, final DebugTestHelper.I18NCallback callback) {
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add("http://pagedata.example/page_data/page_data_write");
        urlList.add("http://pagedata-internal.example/page_data/page_data_write");

        // Both handlers forward straight to callback, so a null callback fails only when the
        // client invokes a handler.
        SwitchLanguageHandler handler = new SwitchLanguageHandler() {
            public void onSwitchLanguage(String code) {
                callback.onSwitchLanguage(code);
            }
        };

        JumpHandler jumpHandler = new JumpHandler() {
            public void jumpByUrl(String uri) {
                callback.onJumpByUrl(uri);
            }
        };

        HashMap<String, String> paramsMap = new HashMap();
        paramsMap.put("app_id", context.getApplicationInfo().packageName);
        paramsMap.put("app_version", getAppVersionName(context));
        // The language is always sent as zh, whatever the device locale is.
        paramsMap.put("language", "zh");
        paramsMap.put("phone_model", Build.MODEL);

        try {
            new KareluClient.Builder().setContext(context).setUrlList(urlList).setParameterMap(paramsMap).setSwitchLanguageHandler(handler).setJumpHandler(jumpHandler).build().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppVersionName(Context context) {
        // Falls back to an empty string if the package cannot be found; versionName itself may be
        // null if the manifest declares none.
        String appVersionName = "";

        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getAppVersionName", e.getMessage());
        }

        return appVersionName;
    }
}
