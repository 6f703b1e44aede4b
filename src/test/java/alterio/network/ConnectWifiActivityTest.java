/*
 * Checks the WiFi form reached by picking a module on the scan screen. The form fills the phone's
 * current SSID and the password remembered for it; Next starts the wait screen with both and
 * finishes. Losing the network empties the SSID field and disables Next.
 */
package alterio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.Provisioning;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ble.BleAir;

@RunWith(RobolectricTestRunner.class)
public class ConnectWifiActivityTest {

    @After
    public void close() {
        WifiFlow.close();
        BleAir.clear();
    }

    /**
     * Puts the phone on the test SSID, signs in, opens the scan screen and picks a fresh module,
     * returning the WiFi form it opens.
     */
    private static Activity connect() throws Exception {
        Provisioning.phoneOn(Provisioning.SSID);
        return Provisioning.pick(Provisioning.openScan(WifiFlow.signIn(WifiFlow.phone())), Provisioning.module());
    }

    @Test
    public void theCurrentWifiAndThePasswordRememberedForItAreFilledAndNextOpensTheWait() throws Exception {
        // Passwords are remembered per network under "SHARED_CONNECT_WIFI_SSID+" followed by the
        // SSID, so an SSID "X" is stored under "SHARED_CONNECT_WIFI_SSID+X".
        DemoApplication.getInstance().saveValueBySharedPreferences(
                "SHARED_CONNECT_WIFI_SSID+" + Provisioning.SSID, "remembered");
        Activity connect = connect();
        assertEquals(Provisioning.SSID, ((EditText) connect.findViewById(R.id.edSSID)).getText().toString());
        assertEquals("remembered", ((EditText) connect.findViewById(R.id.edPWD)).getText().toString());
        ((EditText) connect.findViewById(R.id.edPWD)).setText(Provisioning.PASSWORD);
        connect.findViewById(R.id.btnNext).performClick();
        // Next hands the SSID and the typed password on as strSSID and strPWD.
        Intent wait = shadowOf(connect).getNextStartedActivity();
        assertEquals(WaitConfigActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(Provisioning.SSID, wait.getStringExtra("strSSID"));
        assertEquals(Provisioning.PASSWORD, wait.getStringExtra("strPWD"));
        assertTrue(connect.isFinishing());
    }

    @Test
    public void losingTheNetworkEmptiesTheFieldsAndTurnsNextOff() throws Exception {
        Activity connect = connect();
        ConnectivityManager connectivity = connect.getSystemService(ConnectivityManager.class);
        // With no active network, the connectivity broadcast is sent to the app's own package, and
        // idling runs the screen's receiver on the main looper.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connect.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(connect.getPackageName()));
        AppFlow.idle();
        assertEquals("", ((EditText) connect.findViewById(R.id.edSSID)).getText().toString());
        assertFalse(connect.findViewById(R.id.btnNext).isEnabled());
    }
}
