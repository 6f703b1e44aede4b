/*
 * Connects surface lifecycle events to the scanner manager: the first surface creation opens the
 * camera and sets cameraInitialized, and destruction clears it so the next wakeup waits for a new
 * surface.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.view.SurfaceHolder;

import com.aliyun.iot.aep.sdk.scan.utils.MoZXingLog;

public class MySurfaceHolderCallback implements SurfaceHolder.Callback {

	public MZXingManager mZxingManager;
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		MoZXingLog.Logd("surfacecallback", "--surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		MoZXingLog.Logd("surfacecallback", "--surfaceCreated");
		if(mZxingManager == null){
			return;
		}
		if(mZxingManager != null){
			try {
				// The flag stops a repeated creation from reopening the camera; it is set only
				// after initCamera returns without throwing.
				if(!mZxingManager.cameraInitialized){
					mZxingManager.initCamera(surfaceholder);
					mZxingManager.cameraInitialized = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		MoZXingLog.Logd("surfacecallback", "--surfaceDestroyed");
		mZxingManager.cameraInitialized = false;
	}
	
	public void setZxingManager(MZXingManager zxingManager) {
		mZxingManager = zxingManager;
	}

}
