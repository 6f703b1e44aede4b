// Stand-in for the scan SDK's decode handler (com.aliyun.iot.aep.sdk.scan, not served by any registry).
// 202 decodes the picture file at msg.obj with zxing (DecodeCoreProcessor) and hands the text, or null, to
// MZXingManager.handleDecodeFromPic; 209 restarts the preview, which gives no frames as the camera is not rebuilt.
package com.aliyun.iot.aep.sdk.scan.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.scan.coreprocessor.DecodeCoreProcessor;
import com.aliyun.iot.aep.sdk.scan.coreprocessor.MBarcodeFormat;
import com.aliyun.iot.aep.sdk.scan.coreprocessor.MDecodeHintType;
import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class ActionDistributionHandler extends Handler {
    public final MZXingManager manager;
    public final CameraManager cameraManager;
    public final DecodeCoreProcessor processor;

    public ActionDistributionHandler(MZXingManager manager, Collection<MBarcodeFormat> decodeFormats,
                                     Map<MDecodeHintType, Object> hints, String characterSet,
                                     CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.manager = manager;
        this.cameraManager = cameraManager;
        if (hints == null) {
            hints = new EnumMap<MDecodeHintType, Object>(MDecodeHintType.class);
        }
        if (decodeFormats != null) {
            hints.put(MDecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(MDecodeHintType.CHARACTER_SET, characterSet);
        }
        processor = new DecodeCoreProcessor(hints);
        cameraManager.startPreview();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 202:
                manager.handleDecodeFromPic(processor.decodeCode((String) msg.obj));
                break;
            case 209:
                cameraManager.startPreview();
                break;
        }
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
