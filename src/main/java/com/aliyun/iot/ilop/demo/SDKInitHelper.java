/*
 * A static init hook that takes the Application; its body is empty.
 */
package com.aliyun.iot.ilop.demo;

import android.app.Application;

/**
 * Start-up of the IoT SDKs for DemoApplication.
 */
public class SDKInitHelper {

    public static void init(Application application) {
        // Nothing to set up: the IoT SDKs start on their first call.
    }
}
