/*
 * Reuses ScanActivity's page and only replaces the decode listener, so camera and picture decodes
 * both go through sendScan.
 */
package alterio.zxing;

import android.content.Intent;
import android.os.Bundle;

import com.aliyun.iot.ilop.page.scan.ScanActivity;

/**
 * The app's QR scanner: the scan page of ScanActivity, whose decoded text is sent to the app as the
 * broadcast "SCAN_QR" (extra "scan") before the screen closes.
 */
public class CaptureActivity extends ScanActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanFragment.setDecodeListener(new DecodeCallback() {
            public void onDecodeSucess(String r) {
                sendScan(r);
            }

            public void onDecodeSucessFormPic(String r) {
                sendScan(r);
            }
        });
    }

    private void sendScan(String text) {
        // setPackage limits the broadcast to receivers in this app; finishing right after returns
        // to the screen that opened the scanner.
        sendBroadcast(new Intent("SCAN_QR").putExtra("scan", text).setPackage(getPackageName()));
        finish();
    }
}
