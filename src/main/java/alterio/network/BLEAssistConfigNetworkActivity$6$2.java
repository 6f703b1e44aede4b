package alterio.network;

import android.widget.Toast;

/**
 * Shows the final bind failure and closes the loading dialog once retries are used up.
 */
public class BLEAssistConfigNetworkActivity$6$2 implements Runnable {
    public final BLEAssistConfigNetworkActivity$6 callback;

    public final Exception exception;

    public BLEAssistConfigNetworkActivity$6$2(BLEAssistConfigNetworkActivity$6 callback, Exception exc) {
        this.callback = callback;
        this.exception = exc;
    }

    @Override
    public void run() {
        // Toast length 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.callback.activity, "bind，onFailure:" + this.exception.getMessage(), 0).show();
        BLEAssistConfigNetworkActivity.getLoadingDialog(this.callback.activity).dismiss();
    }
}
