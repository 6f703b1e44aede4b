package alterio.network;

/**
 * Runs 3 s after provisioning succeeds and starts binding with a budget of 2.
 */
public class BLEAssistConfigNetworkActivity$5$1$1 implements Runnable {
    public final BLEAssistConfigNetworkActivity$5$1 resultRunnable;

    public BLEAssistConfigNetworkActivity$5$1$1(BLEAssistConfigNetworkActivity$5$1 resultRunnable) {
        this.resultRunnable = resultRunnable;
    }

    @Override
    public void run() {
        // The budget must be set before bindDevice, which decrements it first.
        BLEAssistConfigNetworkActivity.setFirstBindCount(this.resultRunnable.listener.owner, 2);
        BLEAssistConfigNetworkActivity.bindDevice(this.resultRunnable.listener.owner, this.resultRunnable.deviceInfo.productKey, this.resultRunnable.deviceInfo.deviceName);
    }
}
