/*
 * Prepares the Wi-Fi provisioning tests. module creates a pack with its own identity behind a
 * WifiModule registered on BleAir. phoneOn puts the phone's Bluetooth, GPS and Wi-Fi shadows into
 * the connected state. openScan, advertise and pick drive the app's module search up to the screen
 * it opens next. The shared counter gives each module a distinct MAC and serial for the life of
 * the JVM. pass advances the looper's clock a second at a time and settles the cloud after each
 * step.
 */
package com.paicheng.bms;

import static org.robolectric.Shadows.shadowOf;

import alterio.network.ScanBLEDevActivity;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import standin.ble.BleAir;
import standin.pack.Pack;
import standin.pack.WifiModule;

/**
 * Adding a Wi-Fi pack: its Wi-Fi module in BLE range, not yet on a network, and a phone on the Wi-Fi the module can
 * reach ({@link #SSID}, {@link #PASSWORD}). Screens are shown with {@link WifiFlow#build}; close them with
 * {@link WifiFlow#close()}.
 */
public final class Provisioning {
    public static final String SSID = "HomeNet";
    public static final String PASSWORD = "wifi-pass-1";
    /**
     * Shared across all tests in the JVM; each call of module takes the next value, starting at 1.
     */
    private static final AtomicInteger next = new AtomicInteger();

    private Provisioning() {}

    /** A pack of its own name, MAC and serial ({@link WifiFlow#pack()}) behind a module on no network, in range. */
    public static WifiModule module() throws Exception {
        Pack pack = WifiFlow.pack();
        int n = next.incrementAndGet();
        pack.state.put("configured", "0");
        // n is split into two bytes. For example, n 258 gives the MAC ending 01:02 and the serial
        // PC24000000258. At n 65536 or more, the first byte field grows past two hex digits.
        pack.state.put("mac", String.format("A4:C1:38:7B:%02X:%02X", n / 256, n % 256));
        pack.state.put("serial", String.format("PC24%09d", n));
        WifiModule module = new WifiModule(pack, SSID, PASSWORD);
        BleAir.register(module);
        return module;
    }

    /** Bluetooth, location and Wi-Fi on, the phone connected to {@code ssid}, every permission granted. */
    public static void phoneOn(String ssid) throws Exception {
        BlePack.phoneReady();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // A WifiInfo made through the shadow carries the SSID. Setting it as the connection info
        // makes WifiManager.getConnectionInfo report the phone as joined to ssid.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** From the main screen: the add button opens the module search, scanning. */
    public static ScanBLEDevActivity openScan(MainActivity main) {
        main.findViewById(R.id.btnAdd).performClick();
        // Built through WifiFlow, so WifiFlow.close destroys the scan screen.
        ScanBLEDevActivity scan = (ScanBLEDevActivity) WifiFlow.build(shadowOf(main).getNextStartedActivity());
        // the location poll (a timer thread) reports "on" once and the screen restarts the scan, which empties the list
        BlePack.until(() -> false, Duration.ofMillis(600));
        return scan;
    }

    /** The module's advert reaches the app's scan. */
    public static void advertise(WifiModule module) {
        // The same device setup as BlePack.device, using the module's address and name. The
        // boolean from BlePack.advertise is dropped, so a scan that never starts goes unnoticed
        // here.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(module.address());
        shadowOf(device).setName(module.name());
        BlePack.advertise(device, module.scanRecord());
    }

    /** The module advertises, its row (by MAC) is tapped and the screen that opens is shown (null: none opens). */
    public static Activity pick(ScanBLEDevActivity scan, WifiModule module) {
        advertise(module);
        RecyclerView list = scan.findViewById(R.id.recyclerScan);
        list.measure(0, 0);
        // Laid out by hand at a fixed size so the rows exist as children to search.
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's tvName must equal the module's MAC exactly, case included. Every matching
            // row is clicked.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(module.address())) {
                list.getChildAt(i).findViewById(R.id.llParent).performClick();
            }
        }
        // Read after the clicks; null when no row matched or the click started nothing.
        Intent opened = shadowOf(scan).getNextStartedActivity();
        return opened == null ? null : WifiFlow.build(opened);
    }

    /** Lets {@code seconds} pass on the main looper's clock, a second at a time, the cloud answering meanwhile. */
    public static void pass(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            // Each second of looper time is followed by settle, so delayed posts and cloud answers
            // alternate as they would in real time. Zero or negative seconds do nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            WifiFlow.settle();
        }
    }
}
