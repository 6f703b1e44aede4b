/*
 * Checks that a frame reported to the cloud under "WIFI_Band" as lowercase hex reaches
 * FirstDataAnalysisHelper and is parsed into the state of the device it was reported for. The
 * phone is bound to the pack and signed in first. The frame is the pack's own answer to a read
 * request, so the SOC it carries must match the pack's state. The cloud session is signed out
 * after each test.
 */
package com.aliyun.iot.ilop.demo;

import static org.junit.Assert.assertEquals;

import ObreDex.data.CreateCtrDataHelper;
import ObreDex.data.FirstDataAnalysisHelper;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.WifiFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.cloud.Cloud;
import standin.pack.Pack;
import standin.pack.PackCloud;

@RunWith(RobolectricTestRunner.class)
public class DemoApplicationTest {

    @After
    public void signOut() {
        Cloud.get().signOut();
    }

    @Test
    public void aFramePushedAsWifiBandInLowerCaseIsParsedForItsDevice() throws Exception {
        String phone = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        PackCloud device = WifiFlow.bind(phone, pack);
        Cloud.get().signIn(phone);
        byte[] request = ByteUtils.toByteArray(CreateCtrDataHelper.Companion.getReadDataByLocNumber(0, 0, "0A00", ""));
        // The first answer frame is turned into hex and lowercased, so parsing is checked on
        // lowercase input.
        String frame = ByteUtils.byteToString(pack.answer(request).get(0)).toLowerCase();
        Cloud.get().report(device.iotId, "WIFI_Band", frame);
        // The report is handled asynchronously, so this polls until the device's parsed SOC equals
        // the pack's "soc" value.
        AppFlow.waitFor(() -> FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(device.iotId).huiZongDataInfo.getISOC()
                == Integer.parseInt(pack.state.get("soc")));
    }
}
