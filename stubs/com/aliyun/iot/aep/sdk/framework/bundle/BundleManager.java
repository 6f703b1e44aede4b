// Stand-in for the Aliyun app framework's page manager (com.aliyun.iot.aep.sdk.framework.bundle), not served by any
// registry: reads the page table the app ships in assets/page_configure.json and hands it to the register callback.
package com.aliyun.iot.aep.sdk.framework.bundle;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class BundleManager {
    private static final String PAGE_TABLE = "page_configure.json";

    public static void init(Application application, IBundleRegister register) {
        PageConfigure configure = null;
        try (Reader reader = new InputStreamReader(application.getAssets().open(PAGE_TABLE), StandardCharsets.UTF_8)) {
            configure = new Gson().fromJson(reader, PageConfigure.class);
        } catch (IOException e) {
            Log.e("BundleManager", PAGE_TABLE + ": " + e);
        }
        register.registerPage(application, configure);
    }
}
