package com.paicheng.bms;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.ScanBLEByCtrActivity;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.inuker.bluetooth.library.utils.ByteUtils;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.ble.BleAir;
import standin.ble.GattLink;
import standin.pack.Pack;

/**
 * A BMS pack in range over BLE: the pack stand-in (the data file's state, changed by the test) on the air of the
 * BluetoothKit stand-in, its advert handed to the LeScanCallbacks the app registered with the BluetoothAdapter (with
 * a BluetoothDevice of the pack's address and name), as Android delivers a scan result. It notes every frame the app
 * writes; a silent pack takes them without answering.
 *
 * <p>Activities opened here are destroyed by {@link #reset()} (call it after each test): EventBus, the BLE client
 * and the helpers of the app are process-wide and would otherwise keep the screens of earlier tests.
 */
public class BlePack extends Pack {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** the link of the app's connection while it is up */
    public GattLink link;
    /** the frames the app wrote on fff2, as upper-case hex, oldest first */
    public final List<String> received = new ArrayList<>();
    /** when set, frames are noted but not answered */
    public boolean silent;
    /** when above 0, the frames on fff2 the pack takes before it goes out of reach, the link dropped */
    public int dropAfter;
    /** AT+BLE_OTA commands the pack answers with AT+BLE_OTA=ERROR before it takes one (a pack not yet ready) */
    public int refuseUpgrades;
    /** when set, the pack's fff3 read answers this text instead of its own */
    public String versionReply;

    private BlePack(Properties data) {
        super(data);
    }

    /**
     * A pack with the data file's state (stubs/standin/pack/pack.properties) and {@code values} over it, given as
     * name, value, name, value... (e.g. "name", "PC16S200A-02", "mac", "A4:C1:38:5A:02:02", "cells", "3300,3310"), put
     * on the air.
     */
    public static BlePack inRange(String... values) throws Exception {
        Properties data = new Properties();
        InputStream resource = Pack.class.getResourceAsStream("pack.properties");
        try (InputStream in = resource != null ? resource : new FileInputStream("stubs/standin/pack/pack.properties")) {
            data.load(in);
        }
        // up to date unless the test says otherwise: the backend's latest firmware for this hardware
        org.json.JSONArray firmware = standin.backend.Backend.data().getJSONArray("firmware");
        for (int i = 0; i < firmware.length(); i++) {
            if (firmware.getJSONObject(i).getString("HardwareVersion").equals(data.getProperty("hardware"))) {
                data.setProperty("interior", firmware.getJSONObject(i).getString("Version1"));
            }
        }
        for (int i = 0; i < values.length; i += 2) {
            data.setProperty(values[i], values[i + 1]);
        }
        BlePack pack = new BlePack(data);
        BleAir.register(pack);
        return pack;
    }

    @Override
    public void onConnected(GattLink link) {
        super.onConnected(link);
        this.link = link;
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        link = null;
    }

    @Override
    public void onWrite(UUID service, UUID ch, byte[] value) {
        if (ch.equals(WRITE)) {
            received.add(ByteUtils.byteToString(value));
            if (dropAfter > 0 && --dropAfter == 0) {
                link.drop();
                return;
            }
        }
        if (ch.equals(VERSION) && refuseUpgrades > 0 && new String(value, UTF_8).startsWith("AT+BLE_OTA=")) {
            refuseUpgrades--;
            notifyApp("AT+BLE_OTA=ERROR".getBytes(UTF_8));
            return;
        }
        if (!silent || !ch.equals(WRITE)) {
            super.onWrite(service, ch, value);
        }
    }

    @Override
    public synchronized byte[] version() {
        return versionReply != null ? versionReply.getBytes(UTF_8) : super.version();
    }

    /** the words (4 hex digits) of the frames the app wrote, oldest first */
    public List<String> words() {
        List<String> words = new ArrayList<>();
        for (String frame : received) {
            words.add(frame.substring(6, 10));
        }
        return words;
    }

    /** the frames the app wrote as word and data (e.g. "0006FFFF" for a read of the record count), oldest first */
    public List<String> requests() {
        List<String> requests = new ArrayList<>();
        for (String frame : received) {
            requests.add(frame.substring(6, 10) + frame.substring(16, frame.length() - 6));
        }
        return requests;
    }

    /** Sends {@code value} to the app as one fff1 notification. */
    public void notifyApp(byte[] value) {
        link.notify(SERVICE, NOTIFY, value);
    }

    public BluetoothDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address());
        shadowOf(device).setName(name());
        return device;
    }

    /** Delivers this pack's advert once the app scans; false when nobody scans within five seconds. */
    public boolean advertise() {
        return advertise(device(), scanRecord());
    }

    /** Delivers {@code record} from {@code device} (rssi -60) to every LeScanCallback the app registered, once one is. */
    public static boolean advertise(BluetoothDevice device, byte[] record) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The app starts its scans on timer threads, and the host's callback set is not thread-safe: a copy can hold nulls.
        List<BluetoothAdapter.LeScanCallback> callbacks = new ArrayList<>();
        if (!until(() -> {
            callbacks.clear();
            callbacks.addAll(shadowOf(adapter).getLeScanCallbacks());
            callbacks.removeIf(Objects::isNull);
            return !callbacks.isEmpty();
        }, Duration.ofSeconds(5))) {
            return false;
        }
        for (BluetoothAdapter.LeScanCallback callback : callbacks) {
            callback.onLeScan(device, -60, record);
        }
        AppFlow.idle();
        return true;
    }

    /** Bluetooth on and every permission granted, as on a phone the user has set up for the app. */
    public static void phoneReady() throws Exception {
        AppFlow.setGranted(true, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The Bluetooth pack search, as the mode choice opens it. */
    public static ScanBLEByCtrActivity openScan() {
        return (ScanBLEByCtrActivity) open(new Intent(RuntimeEnvironment.getApplication(), ScanBLEByCtrActivity.class));
    }

    /**
     * From the pack search: advertises this pack, taps its row and returns the screen the app opens once connected
     * (the pack screen when no newer firmware is offered), shown; null when the app starts none within 30 s.
     */
    public Activity connectFrom(ScanBLEByCtrActivity scan) {
        Intent next = tapToConnect(scan);
        return next == null ? null : open(next);
    }

    /** As {@link #connectFrom} but returns the intent the app started, not yet shown. */
    public Intent tapToConnect(ScanBLEByCtrActivity scan) {
        tap(scan);
        until(() -> shadowOf(scan).peekNextStartedActivity() != null, Duration.ofSeconds(30));
        return shadowOf(scan).getNextStartedActivity();
    }

    /** From the pack search: advertises this pack and taps its row (the app then connects on its own). */
    public void tap(ScanBLEByCtrActivity scan) {
        advertise();
        RecyclerView list = scan.findViewById(R.id.recyclerScan);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView mac = list.getChildAt(i).findViewById(R.id.device_panel_type);
            if (mac.getText().toString().equalsIgnoreCase(address())) {
                list.getChildAt(i).findViewById(R.id.rlParent).performClick();
            }
        }
    }

    /**
     * Taps tab {@code pos} (0 summary, 1 live, 2 history, 3 parameters, 4 device) of the pack screen's tab bar and
     * lets the page's first query go out.
     */
    public static void showTab(Activity screen, int pos) {
        android.view.ViewGroup bar = screen.findViewById(R.id.tab_layout);
        ((android.view.ViewGroup) bar.getChildAt(1)).getChildAt(pos).performClick();
        AppFlow.idle();
    }

    /** Builds and shows the activity of {@code intent}; {@link #reset()} destroys it. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            OPENED.add(controller);
            controller.setup();
            AppFlow.idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the activities opened here (newest first) and takes every peripheral off the air. */
    public static void reset() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or never resumed: nothing more to close
            }
        }
        OPENED.clear();
        AppFlow.idle();
        BleAir.clear();
    }

    /**
     * Lets time pass on the main looper and the wall clock alike until {@code done} holds (work of other threads
     * lands on the main looper) or the time is up.
     */
    public static boolean until(BooleanSupplier done, Duration timeout) {
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (true) {
            AppFlow.idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
