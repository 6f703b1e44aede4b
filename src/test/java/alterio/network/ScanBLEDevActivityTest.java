/*
 * Tests the scan screen. The add button lists only modules not yet configured and opens the WiFi
 * form of the one chosen. With WiFi off it asks for WiFi, hides the Bluetooth prompt and registers
 * no BLE scan. The search button filters the found modules by a text held in a name or serial, a
 * second press hides the results, and a search with no match shows a toast.
 */
package alterio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.Provisioning;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ble.BleAir;
import standin.pack.WifiModule;

@RunWith(RobolectricTestRunner.class)
public class ScanBLEDevActivityTest {

    @After
    public void close() {
        WifiFlow.close();
        BleAir.clear();
    }

    private static ScanBLEDevActivity scan() throws Exception {
        Provisioning.phoneOn(Provisioning.SSID);
        return Provisioning.openScan(WifiFlow.signIn(WifiFlow.phone()));
    }

    @Test
    public void theAddButtonListsModulesNotYetOnANetworkAndOpensTheChosenOne() throws Exception {
        ScanBLEDevActivity scan = scan();
        WifiModule provisioned = Provisioning.module();
        // The configured flag marks this module as already on a network, so pick finds it unlisted
        // and returns null.
        provisioned.pack.state.put("configured", "1");
        assertNull(Provisioning.pick(scan, provisioned));
        WifiModule module = Provisioning.module();
        Activity connect = Provisioning.pick(scan, module);
        // Only the unconfigured module was listed.
        assertEquals(1, ((RecyclerView) scan.findViewById(R.id.recyclerScan)).getAdapter().getItemCount());
        assertTrue(connect instanceof ConnectWifiActivity);
        assertEquals(module.address(), ((TextView) connect.findViewById(R.id.tvWillAddDev)).getText().toString());
    }

    @Test
    public void withWifiOffItAsksForWifiAndDoesNotScan() throws Exception {
        Provisioning.phoneOn(Provisioning.SSID);
        // WiFi is turned off before the scan screen opens, so the screen starts with the WiFi
        // prompt.
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        ScanBLEDevActivity scan = Provisioning.openScan(WifiFlow.signIn(WifiFlow.phone()));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.llOpenWIFI).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.llOPenBluetooth).getVisibility());
        // No LE scan callback was registered, so no scan was started.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void searchKeepsTheModulesWhoseNameOrSerialHoldsTheText() throws Exception {
        ScanBLEDevActivity scan = scan();
        WifiModule module = Provisioning.module();
        Provisioning.advertise(module);
        Provisioning.advertise(Provisioning.module());
        RecyclerView found = scan.findViewById(R.id.recyclerScanserch);
        ((EditText) scan.findViewById(R.id.edScanSign)).setText(module.pack.state.get("serial").substring(4));
        scan.findViewById(R.id.tvSearch).performClick();
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
        // A second press on the same button hides the results rather than searching again.
        scan.findViewById(R.id.tvSearch).performClick();
        assertEquals(View.GONE, found.getVisibility());
        ((EditText) scan.findViewById(R.id.edScanSign)).setText("PC99");
        scan.findViewById(R.id.tvSearch).performClick();
        // "PC99" matches no module, so the list is empty; the toast is shown only after the main
        // looper runs.
        assertEquals(0, found.getAdapter().getItemCount());
        AppFlow.idle();
        assertEquals(scan.getString(R.string.sousuoyichang), ShadowToast.getTextOfLatestToast());
    }
}
