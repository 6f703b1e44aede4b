/*
 * Shows a device name and a QR code built from the qrKey extra, 600 by 600 pixels.
 */
package alterio;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.paicheng.bms.R;

import alterio.util.FileUtil;

/**
 * Shows a device's share key ("qrKey") as a QR code for another account to scan.
 */
public class ShareDeviceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        // The device list passes nickName and deviceName; the share manager passes its nickname as
        // deviceName.
        String strName = getIntent().getStringExtra("nickName");
        // A null or empty nickname falls back to deviceName.
        if (strName == null || strName.isEmpty()) {
            strName = getIntent().getStringExtra("deviceName");
        }
        ((TextView) findViewById(R.id.tvName)).setText(strName);
        ((ImageView) findViewById(R.id.imgQrCode)).setImageBitmap(FileUtil.createQRImage(getIntent().getStringExtra("qrKey"), 600, 600));
    }
}
