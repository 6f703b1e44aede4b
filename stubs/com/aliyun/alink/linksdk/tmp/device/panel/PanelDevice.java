// Stand-in for the Link SDK thing-model device (com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice), not served by
// any registry: sets and reads the properties of a device of the in-memory cloud (standin.cloud.Cloud) and
// subscribes to its pushes; callbacks arrive off the main thread.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;

import org.json.JSONException;
import org.json.JSONObject;

import standin.cloud.Cloud;

public class PanelDevice {
    private final String iotId;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public void init(Context context, IPanelCallback callback) {
        Cloud.get().panelInit(iotId, callback);
    }

    // params: {"iotId": ..., "items": {name: value, ...}}: sets those of the device the params name, else this one's
    public void setProperties(String params, IPanelCallback callback) {
        String target = iotId;
        try {
            target = new JSONObject(params).optString("iotId", iotId);
        } catch (JSONException e) {
            // the cloud answers the malformed params
        }
        Cloud.get().setProperties(target, params, callback);
    }

    public void getProperties(IPanelCallback callback) {
        Cloud.get().getProperties(iotId, callback);
    }

    public void subAllEvents(IPanelEventCallback events, IPanelCallback callback) {
        Cloud.get().subscribe(iotId, events, callback);
    }
}
