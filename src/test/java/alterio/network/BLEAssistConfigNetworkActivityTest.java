/*
 * Tests the BLE-assisted provisioning screen. Setup signs in, gives the WiFi module a product key
 * and MAC, announces it, and subscribes this test to EventBus to record MessageInfo posts. A long
 * press on Next with the right password shows the success toast, binds the module, opens the main
 * page through a URL intent, posts a message with code 1 and finishes. A wrong password shows the
 * failure toast, leaves the module without a cloud and starts nothing.
 */
package alterio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.Provisioning;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import com.zalleLia.data.MessageInfo;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ble.BleAir;
import standin.pack.WifiModule;

@RunWith(RobolectricTestRunner.class)
public class BLEAssistConfigNetworkActivityTest {
    /**
     * Filled by onMessage as EventBus delivers MessageInfo posts; read by the success test.
     */
    private final List<MessageInfo> posted = new ArrayList<>();

    /**
     * EventBus calls this for each MessageInfo posted while this test is registered.
     */
    @Subscribe
    public void onMessage(MessageInfo message) {
        posted.add(message);
    }

    @After
    public void close() {
        // Unregistering stops the bus from holding this test instance and delivering to it after
        // the test.
        EventBus.getDefault().unregister(this);
        WifiFlow.close();
        BleAir.clear();
    }

    /** The screen, signed in, the module its long press names (product HLK_CK, the fixed MAC) known to the device centre. */
    private BLEAssistConfigNetworkActivity screen(WifiModule module) throws Exception {
        Provisioning.phoneOn(Provisioning.SSID);
        MainActivity main = WifiFlow.signIn(WifiFlow.phone());
        // Set before announce, so the module is announced with this product key and MAC.
        module.pack.state.put("productKey", "a1G5YqIF7QE");
        module.pack.state.put("mac", "28:6D:CD:A6:6A:A5");
        module.announce();
        EventBus.getDefault().register(this);
        return (BLEAssistConfigNetworkActivity) WifiFlow.build(new Intent(main, BLEAssistConfigNetworkActivity.class));
    }

    @Test
    public void aLongPressProvisionsTheModuleBindsItAndOpensTheMainPage() throws Exception {
        WifiModule module = Provisioning.module();
        BLEAssistConfigNetworkActivity screen = screen(module);
        // The screen's device list holds exactly the one announced module.
        assertEquals(1, BLEAssistConfigNetworkActivity.getBleDeviceInfoList(screen).size());
        assertEquals(Provisioning.SSID, ((EditText) screen.findViewById(R.id.edSSID)).getText().toString());
        ((EditText) screen.findViewById(R.id.edPWD)).setText(Provisioning.PASSWORD);
        // Provisioning starts on a long press, not a plain click.
        screen.findViewById(R.id.btnNext).performLongClick();
        AppFlow.waitFor(() -> "配网成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The flow is moved on further before the started intent and the posted message are read.
        Provisioning.pass(3);
        Intent main = shadowOf(screen).getNextStartedActivity();
        // The main page is opened through a URL intent, which the package manager resolves to
        // MainActivity.
        assertEquals("https://com.paicheng.bms/page/ilopmain", main.getDataString());
        assertEquals(MainActivity.class.getName(), screen.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        assertEquals(1, posted.get(0).getICode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefusedByTheModule() throws Exception {
        WifiModule module = Provisioning.module();
        BLEAssistConfigNetworkActivity screen = screen(module);
        ((EditText) screen.findViewById(R.id.edPWD)).setText("wrong-pass");
        screen.findViewById(R.id.btnNext).performLongClick();
        AppFlow.waitFor(() -> "配网失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A null cloud on the module means it never reached the cloud.
        assertNull(module.cloud);
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
