/*
 * Bridges provisioning to binding. It gets the owner activity through the result runnable's
 * listener and the product key and device name from the provisioned DeviceInfo, then resets the
 * bind budget and calls bindDevice.
 */
package alterio.network;

/**
 * Runs 3 s after provisioning succeeds and starts binding with a budget of 2.
 */
public class ProvisionBindRunnable implements Runnable {
    public final ProvisionResultRunnable resultRunnable;

    public ProvisionBindRunnable(ProvisionResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void run() {
        // The budget must be set before bindDevice, which decrements it first.
        BLEAssistConfigNetworkActivity.setFirstBindCount(this.resultRunnable.listener.owner, 2);
        BLEAssistConfigNetworkActivity.bindDevice(this.resultRunnable.listener.owner, this.resultRunnable.deviceInfo.productKey, this.resultRunnable.deviceInfo.deviceName);
    }
}
