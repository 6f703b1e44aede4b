/*
 * Run on the UI thread by BindCallback.onFailure once the bind budget is used up. It toasts the
 * exception message and closes the loading dialog, which ends the flow.
 */
package alterio.network;

import android.widget.Toast;

/**
 * Shows the final bind failure and closes the loading dialog once retries are used up.
 */
public class BindFailureRunnable implements Runnable {
    public final BindCallback callback;

    public final Exception exception;

    public BindFailureRunnable(BindCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.activity, "bind，onFailure:" + this.exception.getMessage(), Toast.LENGTH_SHORT).show();
        BLEAssistConfigNetworkActivity.getLoadingDialog(this.callback.activity).dismiss();
    }
}
