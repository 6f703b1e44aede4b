// Stand-in for the scan SDK's viewfinder base view (com.aliyun.iot.aep.sdk.scan, not served by any registry):
// a View drawn over the camera preview that is told the CameraManager whose framing rectangle it draws.
package com.aliyun.iot.aep.sdk.scan.scansurface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;

public abstract class AScanView extends View {

    public AScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setCameraManager(CameraManager cameraManager);
}
