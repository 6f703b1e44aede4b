/*
 * Drives the pack scan screen: the Bluetooth and location prompts that hold back the scan, which
 * adverts become rows, the search box that swaps in a second list, and tapping a row to connect.
 * Each test starts with a phone ready to scan and two packs in range. a uses the defaults, and b
 * has its own name, address, serial, firmware and hardware. The rows helper reads a list by laying
 * it out and joining the texts of each row.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.data.FirstDataAnalysisHelper;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ble.BleAir;

@RunWith(RobolectricTestRunner.class)
public class ScanBLEByCtrActivityTest {
    private BlePack a, b;

    @Before
    public void setUp() throws Exception {
        BlePack.phoneReady();
        a = BlePack.inRange();
        b = BlePack.inRange("name", "PC16S200A-02", "mac", "A4:C1:38:5A:02:02", "serial", "PC24010200002",
                "bleVersion", "1.4.0", "hardware", "P16S200A");
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void bluetoothOffShowsItsPromptAndTurningItOnStartsTheScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        ScanBLEByCtrActivity scan = BlePack.openScan();
        View prompt = scan.findViewById(R.id.llOPenBluetooth);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        BlePack.until(() -> false, Duration.ofSeconds(1));
        // With Bluetooth off, a second passes and still no LE scan has been registered.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // The click turns the adapter on. The prompt is hidden only once the state-change
        // broadcast sent next reaches the screen and the looper is drained.
        prompt.performClick();
        assertTrue(adapter.isEnabled());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppFlow.idle();
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(a.advertise());
        assertEquals(1, rows(scan, R.id.recyclerScan).size());
    }

    @Test
    public void locationOffShowsItsPromptWhichOpensTheSettingsAndTheScanStartsOnceItIsOn() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ScanBLEByCtrActivity scan = BlePack.openScan();
        View prompt = scan.findViewById(R.id.llOpenLocation);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        prompt.performClick();
        // The prompt opens the system location settings. Enabling GPS afterwards must hide the
        // prompt within three seconds, with no broadcast sent by the test.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(scan).getNextStartedActivity().getAction());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(BlePack.until(() -> prompt.getVisibility() == View.GONE, Duration.ofSeconds(3)));
        assertTrue(a.advertise());
        assertEquals(1, rows(scan, R.id.recyclerScan).size());
    }

    @Test
    public void theListShowsThePacksWhoseAdvertTheAppAcceptsAsTheAdvertsCome() throws Exception {
        // The speaker's name does not look like a pack's, and other advertises with an edited
        // record. Neither may add a row.
        BlePack speaker = BlePack.inRange("name", "SPEAKER-01", "mac", "A4:C1:38:5A:03:03");
        BlePack other = BlePack.inRange("name", "PC16S300A-04", "mac", "A4:C1:38:5A:04:04");
        byte[] otherType = other.scanRecord();
        otherType[14] = 'X'; // the type field of the manufacturer data: "XC" instead of "PC"
        ScanBLEByCtrActivity scan = BlePack.openScan();

        assertTrue(a.advertise());
        // A row reads name, address, firmware version prefixed with V, and the serial after sn:.
        assertEquals(List.of("PC16S100A-01 A4:C1:38:5A:01:01 V1.3.1 sn:PC24010100001"), rows(scan, R.id.recyclerScan));
        speaker.advertise();
        BlePack.advertise(other.device(), otherType);
        // a advertising again must not add a second row for the same pack.
        a.advertise();
        assertEquals(1, rows(scan, R.id.recyclerScan).size());
        b.advertise();
        assertEquals(List.of("PC16S100A-01 A4:C1:38:5A:01:01 V1.3.1 sn:PC24010100001",
                "PC16S200A-02 A4:C1:38:5A:02:02 V1.4.0 sn:PC24010200002"), rows(scan, R.id.recyclerScan));
    }

    @Test
    public void theSearchBoxFiltersTheListByNameOrSerial() {
        ScanBLEByCtrActivity scan = BlePack.openScan();
        a.advertise();
        b.advertise();
        EditText search = scan.findViewById(R.id.edScanSign);
        TextView button = scan.findViewById(R.id.tvSearch);

        // "0200002" occurs only in b's serial. The search list replaces the main list, and its
        // rows show just address and serial.
        search.setText("0200002");
        button.performClick();
        assertEquals(View.GONE, scan.findViewById(R.id.recyclerScan).getVisibility());
        assertEquals(List.of("A4:C1:38:5A:02:02 sn:PC24010200002"), rows(scan, R.id.recyclerScanserch));
        // The same button turns the search off again and brings back the main list.
        button.performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.recyclerScan).getVisibility());

        // A name prefix matches as well as a serial fragment.
        search.setText("PC16S100A");
        button.performClick();
        assertEquals(List.of("A4:C1:38:5A:01:01 sn:PC24010100001"), rows(scan, R.id.recyclerScanserch));
        button.performClick();
        // The first click closes the previous search. A term that matches nothing leaves the
        // search list empty and, once the looper runs, shows the sousuoyichang toast.
        search.setText("PC99");
        button.performClick();
        AppFlow.idle();
        assertEquals(List.of(), rows(scan, R.id.recyclerScanserch));
        assertEquals(scan.getString(R.string.sousuoyichang), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPackConnectsReadsItsVersionAndOpensItsScreen() {
        ScanBLEByCtrActivity scan = BlePack.openScan();
        a.advertise();
        // tapToConnect taps b's row and returns the started intent. Because a advertised first,
        // this also checks that only the tapped pack gets linked.
        Intent next = b.tapToConnect(scan);

        assertEquals(SinglePackInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A4:C1:38:5A:02:02", next.getStringExtra("devID"));
        assertEquals("PC16S200A-02", next.getStringExtra("devN"));
        assertTrue(next.getBooleanExtra("ctrTypeBLE", false));
        assertTrue(b.link != null && a.link == null);
        // The hardware string read from the pack is kept both in the pack's state and in shared
        // preferences.
        assertEquals("P16S200A", FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(b.address()).getStr_yingjian_banben());
        assertEquals("P16S200A", DemoApplication.getInstance().getValueBySharedPreferences("HardwareVersion"));
    }

    @Test
    public void aPackThatDoesNotAnswerLeavesTheSearchOpenAndScanningAgain() {
        ScanBLEByCtrActivity scan = BlePack.openScan();
        a.advertise();
        // With a taken off the air, the connection attempt gets no answer.
        BleAir.unregister(a.address());
        rowView(scan, 0).findViewById(R.id.rlParent).performClick();
        assertTrue(scan.loadingDialog.isShowing());

        // After sixty-one seconds the wait has been abandoned: the dialog is closed, nothing was
        // started, and the wave view shows the scan running again.
        shadowOf(scan.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(scan.loadingDialog.isShowing());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.waveView).getVisibility());
        assertTrue(b.advertise());
        // The list was cleared, so only b, which advertised after the restart, is shown.
        assertEquals(List.of("PC16S200A-02 A4:C1:38:5A:02:02 V1.4.0 sn:PC24010200002"), rows(scan, R.id.recyclerScan));
    }

    /**
     * Lays the list out on a 1080 by 1920 area so the RecyclerView creates its row views. Without
     * the layout it has no children and getChildAt returns null.
     */
    private static View rowView(ScanBLEByCtrActivity scan, int i) {
        RecyclerView list = scan.findViewById(R.id.recyclerScan);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    // the texts of each row of a list, joined by spaces
    private static List<String> rows(ScanBLEByCtrActivity scan, int listId) {
        // Only rows that fit the laid-out area are read, which is enough for the few packs these
        // tests use.
        RecyclerView list = scan.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            // A row holds only some of these ids depending on its list. Missing ones are skipped,
            // so each row joins just the texts it has.
            for (int id : new int[] {R.id.device_panel_name, R.id.device_panel_type, R.id.tvUpgrade, R.id.tvName, R.id.tvnetinfo}) {
                TextView text = row.findViewById(id);
                if (text != null) {
                    texts.add(text.getText().toString());
                }
            }
            rows.add(String.join(" ", texts));
        }
        return rows;
    }
}
