/*
 * Hosts the camera preview and drives the scan manager through the fragment lifecycle.
 * onViewCreated finds the SurfaceView and builds MZXingManager on it. onPause and onResume put the
 * manager to sleep and wake it, and onDestroy releases it. openAlbum starts an image picker with
 * request code 1, and onActivityResult decodes the chosen file. Setters called before the view
 * exists only store their value, except that a stored decode listener is applied when the manager
 * is built.
 */
package com.aliyun.iot.ilop.page.scan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.aep.sdk.scan.manager.MZXingManager;
import com.aliyun.iot.aep.sdk.scan.manager.OnDecodeOverListener;
import com.aliyun.iot.aep.sdk.scan.utils.AlbumPathUtils;

import org.jetbrains.annotations.Nullable;

public class ScanFragment extends Fragment {

    public ViewGroup rootView;
    public MZXingManager scanManager;
    public SurfaceView previewView;
    public OnDecodeOverListener decodeListener;
    public ScanOverlayView viewfinder;

    /**
     * Static accessor used by the anonymous key listener to reach the manager field.
     */
    public static MZXingManager getScanManager(ScanFragment fragment) {
        return fragment.scanManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.scan_frgment, container, false);
        return rootView;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPreview must run first, because the manager is constructed with previewView.
        initPreview();
        initScanManager();
    }

    private void initPreview() {
        previewView = (SurfaceView) rootView.findViewById(R.id.scan_preview_surfaceview);
    }

    private void initScanManager() {
        scanManager = new MZXingManager(ScanFragment.this, previewView);
        if (decodeListener != null) {
            scanManager.setOnDecodeResultListener(decodeListener);
        }
    }

    @Override
    public void onDestroy() {
        // These lifecycle calls assume onViewCreated already created scanManager.
        scanManager.releaseSelf();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        scanManager.dormant();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupBackKey();

        scanManager.wakeup();
    }

    private void setupBackKey() {
        if (getView() == null) {
            return;
        }
        // The root view must be focusable and hold focus, or its key listener receives no back key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while an album picture is shown: preview decoding restarts
                // and true is returned. Otherwise the method returns false, so the activity
                // handles back as usual.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (getScanManager(ScanFragment.this).isShowingPicFromAlbum()) {
                        getScanManager(ScanFragment.this).restartPreviewDecode(0);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the code passed in openAlbum. A cancelled pick or an unresolved
        // path (null) is ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String picPath = AlbumPathUtils.decodeImagePathFromIntent(getActivity(), data);
                if (picPath != null) {
                    scanManager.decodefrompic(picPath);
                }
            }
        }
    }



    /**
     * 设置扫码区域的位置－高度
     *
     * @param h 扫码区高度的百分比(0 ~ 1.0)
     */
    public void setScanAreaPosition(float h) {
        // Has no effect before onViewCreated, because no manager exists yet.
        if (scanManager != null) {
            scanManager.scanAreaVerticalPosition(h);
        }
    }

    public void openAlbum() {
        Intent i;
        // Above API 19 it picks from external images. Otherwise it asks for any openable image
        // content.
        if (Build.VERSION.SDK_INT > 19) {
           i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }else {
            i = new Intent(Intent.ACTION_GET_CONTENT);

            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
        }
        startActivityForResult(i, 1);

    }

    /**
     * The listener is stored so that initScanManager can apply it if the manager is created later,
     * and it is applied at once if the manager already exists.
     */
    public void setDecodeListener(OnDecodeOverListener oppositeListener) {
        decodeListener = oppositeListener;
        if (scanManager != null) {
            scanManager.setOnDecodeResultListener(decodeListener);
        }
    }

    /**
     * The viewfinder is always stored, but it is handed to the manager only if the manager already
     * exists.
     */
    public void setViewfinder(ScanOverlayView viewfinder) {
        this.viewfinder = viewfinder;
        if (scanManager != null) {
            scanManager.setViewScanView(viewfinder);
        }
    }
}
