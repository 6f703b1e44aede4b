/*
 * Built by BindCallback for a non-200 bind answer and run on the UI thread. It toasts
 * "onResponse:" followed by the code and localized message, then closes the loading dialog.
 */
package alterio.network;

import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

/**
 * Shows the server's code and message for a non-200 bind response and closes the loading dialog.
 */
public class BindErrorRunnable implements Runnable {
    public final BindCallback callback;

    public final IoTResponse response;

    public BindErrorRunnable(BindCallback callback, IoTResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("onResponse:");
        sb.append(this.response.getCode());
        sb.append(",");
        sb.append(this.response.getLocalizedMsg());
        Toast.makeText(this.callback.activity, sb.toString(), Toast.LENGTH_SHORT).show();
        // Nothing retries after this, so closing the dialog ends the waiting state.
        BLEAssistConfigNetworkActivity.getLoadingDialog(this.callback.activity).dismiss();
    }
}
