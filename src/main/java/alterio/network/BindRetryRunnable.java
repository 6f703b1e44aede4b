/*
 * Posted by BindCallback 3 s after a failed bind; running it calls bindDevice again with the saved
 * product key and device name.
 */
package alterio.network;

import android.util.Log;

/**
 * Retries the bind with the same product key and device name.
 */
public class BindRetryRunnable implements Runnable {
    public final BindCallback callback;

    public BindRetryRunnable(BindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.e("bind++", "绑定失败，再试一次！");
        BLEAssistConfigNetworkActivity.bindDevice(this.callback.activity, this.callback.productKey, this.callback.deviceName);
    }
}
