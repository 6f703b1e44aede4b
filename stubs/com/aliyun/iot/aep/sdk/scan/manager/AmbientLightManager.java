// Stand-in for the scan SDK's ambient light manager (com.aliyun.iot.aep.sdk.scan, not served by any registry).
// It switches the camera torch with the light level; the camera is not rebuilt here, so there is no torch to switch.
package com.aliyun.iot.aep.sdk.scan.manager;

import android.content.Context;

import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;

public class AmbientLightManager {

    public AmbientLightManager(Context context) {
    }

    public void start(CameraManager cameraManager) {
    }

    public void stop() {
    }
}
