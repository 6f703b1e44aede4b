/*
 * Callback for one bind request. onFailure covers transport failures: it checks the activity's
 * remaining bind budget, then either posts a BindRetryRunnable on the activity's handler or
 * reports the error. onResponse sends a non-200 answer to BindErrorRunnable and a 200 answer to
 * BindSuccessRunnable. productKey and deviceName are kept so a retry repeats the same bind.
 */
package alterio.network;

import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONObject;

/**
 * Bind callback that retries network failures while the budget remains and reports errors on the
 * UI thread.
 */
public class BindCallback implements IoTCallback {
    /**
     * The screen that started the bind; this callback and the runnables it creates use its
     * handler, loading dialog and bind budget.
     */
    public final BLEAssistConfigNetworkActivity activity;

    public final String productKey;

    public final String deviceName;

    public BindCallback(BLEAssistConfigNetworkActivity activity, String productKey, String deviceName) {
        this.activity = activity;
        this.productKey = productKey;
        this.deviceName = deviceName;
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("onFailure:");
        sb.append(e.getMessage());
        Log.e("bind++", sb.toString());
        // The budget is already decremented for this attempt, so with a starting value of 2 there
        // is exactly one retry, after 3 s.
        if (BLEAssistConfigNetworkActivity.getFirstBindCount(this.activity)>0) {
            // Posting delays the retry instead of running it inside this callback.
            this.activity.handler.postDelayed(new BindRetryRunnable(this), 3000);
        } else {
            // runOnUiThread moves the toast and dialog work to the UI thread, whichever thread
            // calls back.
            this.activity.runOnUiThread(new BindFailureRunnable(this, e));
        }
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        StringBuilder sb = new StringBuilder();
        sb.append("onResponse:");
        sb.append(ioTResponse.toString());
        Log.e("bind++", sb.toString());
        // Any code other than 200 ends binding without a retry; only transport failures are
        // retried.
        if (200 != ioTResponse.getCode()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("onResponse error:");
            sb2.append(ioTResponse.getCode());
            sb2.append(",");
            sb2.append(ioTResponse.getLocalizedMsg());
            Log.e("bind++", sb2.toString());
            this.activity.runOnUiThread(new BindErrorRunnable(this, ioTResponse));
            return;
        }
        // A 200 answer is expected to carry a JSON object as its data, since it is cast without a
        // check.
        JSONObject jSONObject = (JSONObject) ioTResponse.getData();
        // These values are read but not used.
        jSONObject.optString("iotId");
        jSONObject.optString("categoryKey");
        jSONObject.optString("pageRouterUrl");
        this.activity.runOnUiThread(new BindSuccessRunnable(this));
    }
}
