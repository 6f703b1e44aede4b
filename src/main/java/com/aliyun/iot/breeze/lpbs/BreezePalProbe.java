/*
 * Answers whether a device belongs to this Breeze plugin by asking the MixBleDelegate singleton
 * for the device's connection state. A non-null listener gets exactly one onComplete call,
 * carrying either the default result code 2 or, for a recognised state, code 0 with this plugin's
 * id.
 */
package com.aliyun.iot.breeze.lpbs;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.alcs.lpbs.bridge.IPalProbe;
import com.aliyun.alink.linksdk.alcs.lpbs.data.PalDeviceInfo;
import com.aliyun.alink.linksdk.alcs.lpbs.data.PalProbeResult;
import com.aliyun.alink.linksdk.alcs.lpbs.listener.PalProbeListener;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.mix.MixBleDelegate;

public class BreezePalProbe implements IPalProbe {
    public final static String TAG = "[lpbs_breeze]" +BreezePalProbe.class.getSimpleName();

    @Override
    public void probeDevice(PalDeviceInfo palDeviceInfo, PalProbeListener probeListener) {
        ALog.d(TAG, "probeDevice deviceInfo:" + palDeviceInfo + " listener:" + probeListener);
        if(probeListener == null) {
            ALog.d(TAG, "probeDevice listener empty");
            return;
        }
        // This default is sent unchanged when the delegate is missing or the state is anything
        // other than 1, 2 or 3. That includes 0, which getDeviceState returns for an uninitialised
        // scanner or an unknown device.
        PalProbeResult probeResult = new PalProbeResult(2, "com.aliyun.iot.breeze.lpbs");
        if (MixBleDelegate.getInstance() != null) {
            int deviceState;
            // Without a MAC address, deviceId is used as the lookup key in the same string-keyed
            // state query.
            if (TextUtils.isEmpty(palDeviceInfo.mac)) {
                deviceState = MixBleDelegate.getInstance().getDeviceState(palDeviceInfo.deviceId);
            } else {
                deviceState = MixBleDelegate.getInstance().getDeviceState(palDeviceInfo.mac);
            }
            // States 1, 2 and 3 count as a device this plugin handles, and the result code becomes
            // 0.
            if (deviceState == 2 || deviceState == 1 || deviceState == 3) {
                probeResult.probeResult = 0;
                probeResult.probePluginId = "com.aliyun.iot.breeze.lpbs";
                probeListener.onComplete(palDeviceInfo, probeResult);
                return;
            }
        }
        probeListener.onComplete(palDeviceInfo, probeResult);
    }
}
