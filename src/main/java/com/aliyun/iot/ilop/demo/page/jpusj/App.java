/*
 * Sets up the toast helper and MMKV key-value storage once at application start, logging each
 * step.
 */
package com.aliyun.iot.ilop.demo.page.jpusj;

import android.app.Application;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initToast();
        initKV();
        Log.e("TAG", " App初始化SDK");
    }
    private void initToast(){
        ToastUtils.init(this);
        Log.e("TAG", " App初始化SDK"+"initToast");
    }
    private void initKV() {
        // MMKV must be initialized before any MMKV instance is used.
        MMKV.initialize(this);
        Log.e("TAG", " App初始化SDK"+"initKV");
    }
}
