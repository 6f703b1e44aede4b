/*
 * Tests the QR path of the scan screen. A picture of one module's serial is given to the scanner,
 * and the screen opens that module's WiFi form only once its BLE advert arrives, ignoring another
 * module's adverts before and after the scan. Once the form opens, the screen's loading dialog
 * must be closed.
 */
package alterio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.Provisioning;
import com.paicheng.bms.QrScan;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.backend.Backend;
import standin.ble.BleAir;
import standin.pack.WifiModule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanBLEDevActivityQrTest {

    @After
    public void close() {
        WifiFlow.close();
        BleAir.clear();
    }

    @Test
    public void aPictureOfAModulesSerialOpensItsWifiFormWhenItsAdvertComes() throws Exception {
        Backend.start();
        Provisioning.phoneOn(Provisioning.SSID);
        ScanBLEDevActivity scan = Provisioning.openScan(WifiFlow.signIn(WifiFlow.phone()));
        WifiModule other = Provisioning.module();
        WifiModule module = Provisioning.module();
        // The other module is already advertising before the picture is scanned.
        Provisioning.advertise(other);

        QrScan.scan(scan, QrScan.picture(module.pack.state.get("serial")));
        // The condition is never true, so this always waits the full 3 seconds with only the other
        // module heard.
        BlePack.until(() -> false, Duration.ofSeconds(3));
        Provisioning.advertise(other);
        // The other module is heard again, then the scanned one.
        Provisioning.advertise(module);

        // Waits up to 5 seconds for the screen to start the WiFi form.
        assertTrue(BlePack.until(() -> shadowOf(scan).peekNextStartedActivity() != null, Duration.ofSeconds(5)));
        Activity connect = WifiFlow.build(shadowOf(scan).getNextStartedActivity());
        assertTrue(connect instanceof ConnectWifiActivity);
        assertEquals(module.address(), ((TextView) connect.findViewById(R.id.tvWillAddDev)).getText().toString());
        // the search's wait is closed, so the scan screen is free when the user comes back to it
        assertFalse(scan.loadingDialog.isShowing());
    }
}
