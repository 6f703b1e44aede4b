package alterio.network;

import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

/**
 * Shows the server's code and message for a non-200 bind response and closes the loading dialog.
 */
public class BLEAssistConfigNetworkActivity$6$3 implements Runnable {
    public final BLEAssistConfigNetworkActivity$6 callback;

    public final IoTResponse response;

    public BLEAssistConfigNetworkActivity$6$3(BLEAssistConfigNetworkActivity$6 callback, IoTResponse ioTResponse) {
        this.callback = callback;
        this.response = ioTResponse;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("onResponse:");
        sb.append(this.response.getCode());
        sb.append(",");
        sb.append(this.response.getLocalizedMsg());
        Toast.makeText(this.callback.activity, sb.toString(), 0).show();
        BLEAssistConfigNetworkActivity.getLoadingDialog(this.callback.activity).dismiss();
    }
}
