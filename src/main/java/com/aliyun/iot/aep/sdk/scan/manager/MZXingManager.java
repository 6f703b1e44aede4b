/*
 * Drives a camera-based code scanner on an Android surface. The constructors find the root view
 * and create the beep, ambient-light and camera managers. wakeup then either opens the camera
 * directly or registers a surface callback that opens it later, and initCamera opens the driver
 * and builds the message handler the first time. Live frames and album pictures are decoded
 * through that handler by message code, and the results return to handleDecode or
 * handleDecodeFromPic, which report to the listener. The cameraInitialized flag is shared with the
 * surface callback, and dormant and releaseSelf undo the setup.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.scan.R;
import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;
import com.aliyun.iot.aep.sdk.scan.scansurface.AScanView;
import com.aliyun.iot.aep.sdk.scan.utils.ImageUtils;
import com.aliyun.iot.aep.sdk.scan.utils.MoUtils;
import com.aliyun.iot.aep.sdk.scan.utils.MoZXingLog;

import java.io.File;
import java.io.IOException;

public class MZXingManager {

    public Context context;

    public Activity activity;

    public CameraManager mCameraManager;

    /**
     * Set by the surface callback after it opens the camera on a new surface, and cleared when the
     * surface is destroyed; wakeup and dormant branch on it.
     */
    public boolean cameraInitialized;

    public AmbientLightManager mAmbientLightManager;

    public BeepManager mBeepManager;

    /**
     * Built by the first initCamera call that opens the driver and then kept, so later opens only
     * restart preview; while it is null, decode requests are logged or skipped.
     */
    public ActionDistributionHandler mHandler;

    public AScanView mViewFinderView;

    public SurfaceHolder mSurfaceViewHolder;
    public MySurfaceHolderCallback mSurfaceHolderCallback;

    public OnDecodeOverListener onDecodeOverListener;

    /**
     * Overlay inflated once and reused; it is added to mRootview when a thumbnail is ready and
     * taken off by removeView2ShowPic.
     */
    public View mView2ShowPicRoot;
    public ViewGroup mRootview;

    public final static String TAG = "MZXingManager";

    public boolean mIsShowingPicFromAlbum = false;

    /**
     * Raised by each addUI4AlbumPic call so that stale thumbnails are dropped: picking two
     * pictures quickly gives seq 1 and 2, and only request 2 may add the overlay.
     */
    private int mAlbumPicSeq;

    public MZXingManager(Activity activity, SurfaceView surfaceView) {
        mSurfaceViewHolder = surfaceView.getHolder();
        this.activity = activity;
        this.context = activity == null ? null : activity.getApplicationContext();
        if (mRootview == null) {
            // The container is the first child of the window's content frame, which holds both the
            // scan view and the picture overlay.
            mRootview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            mRootview = (ViewGroup) mRootview.getChildAt(0);
        }
        startup();
    }

    public MZXingManager(Fragment fragment, SurfaceView surfaceView) {
        mSurfaceViewHolder = surfaceView.getHolder();
        this.activity = fragment.getActivity();
        this.context = activity == null ? null : activity.getApplicationContext();
        // getView() is null until the fragment has created its view; addUI4AlbumPic and
        // setViewScanView fall back to the activity's content view when mRootview is null.
        mRootview = (ViewGroup) fragment.getView();
        startup();
    }

    /**
     * Clearing activity makes pending thumbnail callbacks return early and turns
     * initScreenOrientation into a no-op; a later initCamera has to build a new handler.
     */
    public void releaseSelf() {
        dormant();
        activity = null;

        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (mSurfaceViewHolder != null && mSurfaceHolderCallback != null) {
            mSurfaceViewHolder.removeCallback(mSurfaceHolderCallback);
        }
    }

    /**
     * Each helper is created only if missing, so a repeated call keeps the existing managers.
     */
    private void startup() {
        cameraInitialized = false;
        if (mBeepManager == null) {
            mBeepManager = new BeepManager(activity);
        }
        if (mAmbientLightManager == null) {
            mAmbientLightManager = new AmbientLightManager(context);
        }
        if (mCameraManager == null) {
            mCameraManager = new CameraManager(context);
        }
    }

    /**
     * The result of this decode arrives in handleDecodeFromPic; without a handler, nothing is
     * shown or decoded.
     */
    public void decodefrompic(String path) {
        removeView2ShowPic();
        if (mHandler != null) {
            addUI4AlbumPic(path);
            // 202: decode the picture at the given path
            mHandler.obtainMessage(202, path)
                    .sendToTarget();
        } else {
            Log.e(TAG, "mHandler==null");
        }
    }

    private void initScreenOrientation() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void addUI4AlbumPic(final String path) {
        if (mRootview == null && activity != null) {
            mRootview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            mRootview = (ViewGroup) mRootview.getChildAt(0);
        }
        if (mView2ShowPicRoot == null) {
            mView2ShowPicRoot = LayoutInflater.from(context).inflate(R.layout.view_showalbumpic, null);
        }
        final Activity act = activity;
        if (act == null) {
            return;
        }
        final int seq = ++mAlbumPicSeq;
        mIsShowingPicFromAlbum = true;
        new Thread(new Runnable() {
            public void run() {
                // The thumbnail is scaled to the screen size on a worker thread, and only the view
                // changes are posted back to the UI thread.
                Point point = MoUtils.getScreenSize(context);
                final Bitmap bitmap = ImageUtils.createThumbnail(new File(path), point.x, point.y, false);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        if (activity == null || seq != mAlbumPicSeq || !mIsShowingPicFromAlbum) {
                            return;
                        }
                        mView2ShowPicRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView iv = (ImageView) mView2ShowPicRoot.findViewById(R.id.imageview_resultview_view);
                        View tv = mView2ShowPicRoot.findViewById(R.id.textview_resultview_des);
                        iv.setImageBitmap(bitmap);
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // The failure text stays hidden until handleDecodeFromPic gets a null
                        // result.
                        tv.setVisibility(View.GONE);
                        // The showing flag is set before the thumbnail is built, so a removal
                        // or a newer request that runs before this point keeps the picture from
                        // being added afterwards.
                        mRootview.addView(mView2ShowPicRoot);
                    }
                });
            }
        })
                .start();

    }

    /**
     * Clearing the flag also stops a thumbnail that is still loading from being added afterwards.
     */
    public void removeView2ShowPic() {
        if (mRootview != null) {
            if (isShowingPicFromAlbum()) {
                mRootview.removeView(mView2ShowPicRoot);
                mIsShowingPicFromAlbum = false;
            }
        }
    }

    /**
     * Keeps the handler alive. The surface callback is removed only if the camera was not yet
     * opened, so a later surfaceCreated cannot open it while dormant.
     */
    public void dormant() {
        Log.d(TAG, "dormant");
        if (mAmbientLightManager != null) {
            mAmbientLightManager.stop();
        }
        if (mBeepManager != null) {
            mBeepManager.close();
        }
        if (mCameraManager != null) {
            mCameraManager.closeDriver();
        }
        if (mSurfaceViewHolder != null && !cameraInitialized) {
            mSurfaceViewHolder.removeCallback(mSurfaceHolderCallback);
        }
    }

    /**
     * A null result is ignored without a failure callback, and no listener means nothing happens;
     * a non-null result beeps before the listener is called.
     */
    public void handleDecode(String result) {
        if (onDecodeOverListener == null) {
            return;
        }
        if (result != null) {
            mBeepManager.a();
            onDecodeOverListener.onDecodeSucess(result);
            Log.d(TAG, result);
        }
    }


    /**
     * On failure the picture stays on screen and its failure text is shown; on success the overlay
     * is removed before the beep and the callback.
     */
    public void handleDecodeFromPic(final String result) {
        if (onDecodeOverListener == null) {
            return;
        }

        if (result == null) {
            onDecodeOverListener.onDecodeFailFromPic();
            TextView tv = (TextView) mView2ShowPicRoot.findViewById(R.id.textview_resultview_des);
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            removeView2ShowPic();
            mBeepManager.a();
            onDecodeOverListener.onDecodeSucessFormPic(result);
        }
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The first open builds the handler, while later opens restart the preview and post an
     * immediate decode restart. An IOException is only printed, which leaves mHandler as it was.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "initCamera");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Stops a second open when both wakeup and the surface callback reach this point.
        if (mCameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            mCameraManager.openDriver(surfaceHolder);
            if (mHandler == null) {
                mHandler = new ActionDistributionHandler(this, null, null, null, mCameraManager);
            } else {
                mCameraManager.startPreview();
                restartPreviewDecode(0);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }


    public void wakeup() {
        if (mSurfaceViewHolder == null) {
            return;
        }
        if (mViewFinderView != null) {
            mViewFinderView.setCameraManager(mCameraManager);
        }

        initScreenOrientation();
        mBeepManager.updatePrefs();
        mAmbientLightManager.start(mCameraManager);

        // A true flag means the surface already exists, so the camera opens now. Otherwise the old
        // callback is swapped for a fresh one, leaving a single callback that opens the camera in
        // surfaceCreated.
        if (cameraInitialized) {
            initCamera(mSurfaceViewHolder);
        } else {
            if (mSurfaceHolderCallback != null) {
                mSurfaceViewHolder.removeCallback(mSurfaceHolderCallback);
            }
            mSurfaceHolderCallback = new MySurfaceHolderCallback();
            mSurfaceHolderCallback.setZxingManager(this);
            mSurfaceViewHolder.addCallback(mSurfaceHolderCallback);
        }
    }

    public boolean isShowingPicFromAlbum() {
        return mIsShowingPicFromAlbum;
    }

    public void setOnDecodeResultListener(OnDecodeOverListener onDecodeOverListener) {
        this.onDecodeOverListener = onDecodeOverListener;
    }


    public void restartPreviewDecode(long delayMS) {
        // Removing the album overlay returns the screen to live scanning; a delayMS of 0 restarts
        // at once.
        removeView2ShowPic();
        if (mHandler != null) {
            // 209: restart preview and decoding
            mHandler.sendEmptyMessageDelayed(209, delayMS);
        }
    }

    public void scanAreaVerticalPosition(float position) {
        if (mCameraManager != null) {
            mCameraManager.setScanViewVerticalPosition(position);
        }
    }


    /**
     * Adds the scan view at full size to the container; a null view is logged and ignored.
     */
    public void setViewScanView(AScanView viewScanView) {
        if (viewScanView == null) {
            MoZXingLog.Loge(TAG, "viewFinderView == null！");
            return;
        }
        this.mViewFinderView = viewScanView;
        mViewFinderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mRootview == null && activity != null) {
            mRootview = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            mRootview = (ViewGroup) mRootview.getChildAt(0);
        }
        mRootview.addView(mViewFinderView);
    }

    public void setSurfaceViewHolder(SurfaceHolder mSurfaceViewHolder) {
        this.mSurfaceViewHolder = mSurfaceViewHolder;
    }
}
