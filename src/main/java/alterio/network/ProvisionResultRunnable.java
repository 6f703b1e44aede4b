/*
 * Holds the listener, which gives access to the owner activity, plus the success flag and the
 * DeviceInfo. ProvisionBindRunnable later reads the device's product key and name from this
 * object. Both outcomes stop the activity's timeout and the SDK session first.
 */
package alterio.network;

import android.util.Log;
import android.widget.Toast;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

/**
 * Handles the provisioning result on the UI thread: stops provisioning, then either schedules
 * binding or reports failure.
 */
public class ProvisionResultRunnable implements Runnable {
    public final DeviceInfo deviceInfo;

    public final boolean isSuccess;

    public final ProvisionListener listener;

    public ProvisionResultRunnable(ProvisionListener listener, boolean isSuccess, DeviceInfo deviceInfo) {
        this.listener = listener;
        this.isSuccess = isSuccess;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        // Cancels the timeout so it cannot fire after a result has arrived.
        BLEAssistConfigNetworkActivity.stopToogleOf(this.listener.owner);
        // Called on both outcomes, so the add-device session ends whatever the result.
        AddDeviceBiz.getInstance().stopAddDevice();
        if (this.isSuccess) {
            Log.e("startAddDevice", "bleDeviceStartDistributionNetworkWithSuccess");
            Toast.makeText(this.listener.owner, "配网成功！", Toast.LENGTH_SHORT).show();
            // Binding waits 3 s. The loading dialog stays visible on success and is closed later
            // by the bind callbacks.
            this.listener.owner.handler.postDelayed(new ProvisionBindRunnable(this), 3000);
            return;
        }
        // On failure the flow ends here, so the dialog is closed at once.
        BLEAssistConfigNetworkActivity.getLoadingDialog(this.listener.owner).dismiss();
        Log.e("startAddDevice", "bleDeviceStartDistributionNetworkWithFailed");
        Toast.makeText(this.listener.owner, "配网失败！", Toast.LENGTH_SHORT).show();
    }
}
