// Stand-in for the scan SDK's camera manager (com.aliyun.iot.aep.sdk.scan, not served by any registry).
// The camera is a device that is not rebuilt: opening it works but gives no preview frames; the framing
// rectangle is worked out from the screen size and the scan area's vertical position, as the overlay draws it.
package com.aliyun.iot.aep.sdk.scan.manager.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.aliyun.iot.aep.sdk.scan.utils.MoUtils;

import java.io.IOException;

public class CameraManager {
    public final Context context;
    public SurfaceHolder surfaceHolder;
    public boolean previewing;
    // centre of the scan area, as a part of the screen height
    public float verticalPosition = 0.5f;
    public Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        surfaceHolder = holder;
    }

    public boolean isOpen() {
        return surfaceHolder != null;
    }

    public void closeDriver() {
        surfaceHolder = null;
        previewing = false;
    }

    public void startPreview() {
        previewing = isOpen();
    }

    public void setScanViewVerticalPosition(float position) {
        verticalPosition = position;
        framingRect = null;
    }

    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = MoUtils.getScreenSize(context);
            int size = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - size) / 2;
            int top = (int) (screen.y * verticalPosition) - size / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
