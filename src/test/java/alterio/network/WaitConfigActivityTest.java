/*
 * Tests the wait screen that provisions a module and binds it. The helper goes from sign-in
 * through the scan screen and the WiFi form to the wait screen with a chosen password.
 * Provisioning.pass moves the screen's timers on, which lets each test check the step shown, the
 * password saved, the commands the module got and the intent for the result screen. Failures
 * always end with a WiFi_Clean command; a cancel also ends with one but opens no result screen.
 */
package alterio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.Provisioning;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.ble.BleAir;
import standin.pack.WifiModule;

@RunWith(RobolectricTestRunner.class)
public class WaitConfigActivityTest {
    /**
     * Set by waitWith or by the test itself, and read by failure and the assertions.
     */
    private WifiModule module;

    @After
    public void close() {
        WifiFlow.close();
        BleAir.clear();
    }

    /** From the main screen to the wait screen, the module picked and {@code password} typed. */
    private WaitConfigActivity waitWith(String password) throws Exception {
        Provisioning.phoneOn(Provisioning.SSID);
        module = Provisioning.module();
        Activity connect = Provisioning.pick(Provisioning.openScan(WifiFlow.signIn(WifiFlow.phone())), module);
        ((EditText) connect.findViewById(R.id.edPWD)).setText(password);
        connect.findViewById(R.id.btnNext).performClick();
        // The wait screen is built from the intent the form's Next started.
        return (WaitConfigActivity) WifiFlow.build(shadowOf(connect).getNextStartedActivity());
    }

    /**
     * True when the animation for that step is the one visible.
     */
    private static boolean waiting(Activity wait, int gif) {
        return wait.findViewById(gif).getVisibility() == View.VISIBLE;
    }

    private static void remember(String password) {
        DemoApplication.getInstance().saveValueBySharedPreferences("SHARED_CONNECT_WIFI_SSID+" + Provisioning.SSID, password);
    }

    private static String saved() {
        return DemoApplication.getInstance().getValueBySharedPreferences("SHARED_CONNECT_WIFI_SSID+" + Provisioning.SSID);
    }

    @Test
    public void theModuleJoinsStepByStepIsBoundAndDone() throws Exception {
        // Empty first, so the saved value read later can only be the one the screen stored.
        remember("");
        WaitConfigActivity wait = waitWith(Provisioning.PASSWORD);
        assertEquals(module.pack.state.get("deviceName"), wait.getReceiveDN());
        assertTrue(waiting(wait, R.id.gifConfigNetwork));
        // After 2 seconds the screen is on the cloud step and has already remembered the password.
        Provisioning.pass(2);
        assertTrue(waiting(wait, R.id.gifConnectCloud));
        assertEquals(Provisioning.PASSWORD, saved());
        Provisioning.pass(2);
        assertTrue(waiting(wait, R.id.gifBindDev));
        // The bind step succeeds and the success result is started; the module was sent
        // WiFi_Config then WiFi_Done.
        Provisioning.pass(10);
        Intent result = shadowOf(wait).getNextStartedActivity();
        assertEquals(ConfigResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isBindSuccess", false));
        assertEquals(module.cloud.iotId, result.getStringExtra("strIotId"));
        assertEquals(module.address(), result.getStringExtra("strDevID"));
        assertEquals(List.of("WiFi_Config", "WiFi_Done"), module.commands);
    }

    /**
     * Any failure starts the result screen and leaves WiFi_Clean as the last command the module
     * got.
     */
    private Intent failure(WaitConfigActivity wait) {
        Intent result = shadowOf(wait).getNextStartedActivity();
        assertEquals(ConfigResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("WiFi_Clean", module.commands.get(module.commands.size() - 1));
        return result;
    }

    @Test
    public void aWrongPasswordRunsIntoTheTimeOutAndCleansTheModule() throws Exception {
        remember("");
        WaitConfigActivity wait = waitWith("wrong-pass");
        // the screen counts seconds from its start (the first at once) and gives up past 98
        Provisioning.pass(97);
        assertNull(shadowOf(wait).peekNextStartedActivity());
        // This further second is what makes the screen give up, so the result appears only now.
        Provisioning.pass(1);
        Intent result = failure(wait);
        assertEquals("-999", result.getStringExtra("strFailCode"));
        assertEquals(wait.getString(R.string.peiwangchaoshi), result.getStringExtra("strFailMsg"));
        // A wrong password is never remembered, and the module is left with configured "0".
        assertEquals("", saved());
        assertEquals("0", module.pack.state.get("configured"));
    }

    @Test
    public void aModuleOutOfRangeFailsWithTheBluetoothCode() throws Exception {
        Provisioning.phoneOn(Provisioning.SSID);
        module = Provisioning.module();
        Activity connect = Provisioning.pick(Provisioning.openScan(WifiFlow.signIn(WifiFlow.phone())), module);
        // Taking the module off the BLE air makes it unreachable; Next is pressed without typing a
        // password.
        BleAir.unregister(module.address());
        connect.findViewById(R.id.btnNext).performClick();
        WaitConfigActivity wait = (WaitConfigActivity) WifiFlow.build(shadowOf(connect).getNextStartedActivity());
        Provisioning.pass(31);
        Intent result = shadowOf(wait).getNextStartedActivity();
        assertEquals(ConfigResultActivity.class.getName(), result.getComponent().getClassName());
        // The failure code starts with "ble_", and no command ever reached the module.
        assertTrue(result.getStringExtra("strFailCode").startsWith("ble_"));
        assertTrue(module.commands.isEmpty());
    }

    @Test
    public void aPackOfAnotherAccountFailsToBindAfterFiveTries() throws Exception {
        WaitConfigActivity wait = waitWith(Provisioning.PASSWORD);
        // The pack is bound to another account before the screen tries to bind it.
        WifiFlow.bind(WifiFlow.phone(), module.pack);
        // joined after 4 s, the first bind 10 s later, four more 3 s apart
        Provisioning.pass(25);
        // By the timings above, the fifth bind try falls at 4 + 10 + 4 × 3 = 26 seconds, so 25 is
        // just short and 2 more pass it.
        assertNull(shadowOf(wait).peekNextStartedActivity());
        Provisioning.pass(2);
        Intent result = failure(wait);
        // The failure code and message are those of the refused bind.
        assertEquals("400", result.getStringExtra("strFailCode"));
        assertEquals("device is bound to another account", result.getStringExtra("strFailMsg"));
    }

    @Test
    public void cancellingAsksFirstThenCleansTheModule() throws Exception {
        WaitConfigActivity wait = waitWith(Provisioning.PASSWORD);
        // Cancel first asks with the peiwangquxiaotishi text, and only the dialog's confirm goes
        // on.
        wait.findViewById(R.id.tvDelete).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        assertEquals(wait.getString(R.string.peiwangquxiaotishi), question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppFlow.idle();
        // Confirming finishes the screen without opening the result screen.
        assertTrue(wait.isFinishing());
        assertNull(shadowOf(wait).peekNextStartedActivity());
        Provisioning.pass(5);
        // The module got WiFi_Config and then WiFi_Clean, and never reached the cloud.
        assertEquals(List.of("WiFi_Config", "WiFi_Clean"), module.commands);
        assertNull(module.cloud);
    }
}
