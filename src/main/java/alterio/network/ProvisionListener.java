/*
 * Receives the IoT SDK's add-device callbacks for one provisioning run of its owner activity. Most
 * callbacks only log under the tag "startAddDevice". onProvisionPrepare reads the Wi-Fi name and
 * password from the activity's fields and hands them to toggleProvision. onProvisionedResult
 * passes the outcome and DeviceInfo to a ProvisionResultRunnable on the UI thread, which goes on
 * to binding.
 */
package alterio.network;

import android.util.Log;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tools.ThreadTools;

/**
 * Provisioning listener. It sends the credentials when the SDK is ready and forwards the result to
 * the UI thread.
 */
public class ProvisionListener implements IAddDeviceListener {
    /**
     * The activity whose input fields, stored credentials, handler and loading dialog the
     * callbacks use.
     */
    public final BLEAssistConfigNetworkActivity owner;

    @Override
    public void onProvisioning() {
        Log.e("startAddDevice", "onProvisioning：配网中！");
    }

    public ProvisionListener(BLEAssistConfigNetworkActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPreCheck(boolean isSuccess, DCErrorCode dCErrorCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("onPreCheck：");
        sb.append(isSuccess);
        sb.append(" ,DCErrorCode：");
        // toString is called directly, so this relies on the SDK passing a code with every
        // pre-check.
        sb.append(dCErrorCode.toString());
        Log.e("startAddDevice", sb.toString());
    }

    @Override
    public void onProvisionPrepare(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("onProvisionPrepare：");
        // The int argument is only logged; it does not change what is sent.
        sb.append(i);
        Log.e("startAddDevice", sb.toString());
        // The credentials are read again from the fields at this point, so edits made after the
        // long press are included.
        BLEAssistConfigNetworkActivity.setSSID(this.owner,BLEAssistConfigNetworkActivity.getSsidEditText(this.owner).getText().toString());
        BLEAssistConfigNetworkActivity.setPWD(this.owner,BLEAssistConfigNetworkActivity.getPwdEditText(this.owner).getText().toString());
        // The SDK is given 60 s here, while the activity's own timeout is 90 s.
        AddDeviceBiz.getInstance().toggleProvision(BLEAssistConfigNetworkActivity.getSSID(this.owner), BLEAssistConfigNetworkActivity.getPWD(this.owner), 60);

    }

    @Override
    public void onProvisionStatus(ProvisionStatus provisionStatus) {
        StringBuilder sb = new StringBuilder();
        sb.append("onProvisionStatus:");
        // provisionStatus is dereferenced here, before the null check on the next condition.
        sb.append(provisionStatus.toString());
        Log.e("startAddDevice", sb.toString());
        // A successful BLE scan is only logged; nothing else is done with it.
        if (provisionStatus != null && provisionStatus.code() == ProvisionStatus.BLE_DEVICE_SCAN_SUCCESS.code()) {
            Log.e("startAddDevice", "onProvisionStatus,BLE_DEVICE_SCAN_SUCCESS");
            if (provisionStatus.getExtraParams() != null) {
                // Each extra is cast to String for the log, so these keys are expected to hold
                // strings or null.
                Object devType = provisionStatus.getExtraParams().get("devType");
                Object bleMac = provisionStatus.getExtraParams().get("ble_mac");
                Object productId = provisionStatus.getExtraParams().get("productId");
                Log.e("startAddDevice", "onProvisionStatus,devType->" + ((String) devType) + " bleMac->" + ((String) bleMac) + " prouctID->" + ((String) productId));
            }
        }
    }

    @Override
    public void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode dCErrorCode) {
        // deviceInfo.toString() is called directly, so this relies on the SDK passing a DeviceInfo
        // on failure too.
        final String str = "onProvisionedResult. isSuccess:" + isSuccess + " deviceInfo:" + deviceInfo.toString() + " dcErrorCode:" + dCErrorCode;
        StringBuilder sb = new StringBuilder();
        sb.append("onProvisionedResult:");
        sb.append(str);
        Log.e("startAddDevice", sb.toString());
        // The SDK may call back off the main thread; UI and dialog work must run on the UI thread.
        ThreadTools.runOnUiThread(new ProvisionResultRunnable(this, isSuccess, deviceInfo));
    }
}
