/*
 * Drives the device-information tab (tab 4) of a connected pack screen against a simulated pack.
 * It checks the chain of register reads the screen sends on opening and the values it then shows.
 * It then checks each editable setting: clock sync, storage interval, storage start and end, and
 * the CAN and RS485 protocols. setUp readies the phone and puts one pack in range with rs485 = 2,
 * and tearDown resets the pack and closes the Wi-Fi flow so no state carries into the next test.
 * open must run before click, drag and texts, since they all read through screen.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alterio.myView.AddMenuWindowDialog;
import alterio.myView.AreaAddWindow;
import alterio.myView.PickerView;
import alterio.myView.SelectDateTimeWindow;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.Dialogs;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.pack.Pack;

@RunWith(RobolectricTestRunner.class)
public class SheBeiFragmentTest {
    /**
     * The pack under test: requests() records every register the app sends to it, in order, and
     * state holds the values it reports and keeps after writes.
     */
    private BlePack pack;
    /**
     * Set by open or by the Wi-Fi test; texts and click need it set first.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        BlePack.phoneReady();
        pack = BlePack.inRange("rs485", "2");
    }

    @After
    public void tearDown() {
        BlePack.reset();
        WifiFlow.close();
    }

    @Test
    public void theDeviceInfoIsReadAsAChain() {
        open();
        // The whole opening chain in order; each register is read once, and 0007 sits at index 2,
        // which the clock test relies on.
        assertEquals(List.of("0004", "0A00", "0007", "0004", "0005", "000C", "000D", "0001"), pack.requests());
        assertEquals(List.of("2024-01-02 03:04", "BMS16S100A", "PACK 51.2V 100Ah LFP", "P16S100A-21939-1.40", "P16S100A",
                "PACE CAN", "PACE RS485"), texts(R.id.tvbmsTime, R.id.tvbmsxinxi, R.id.tvpackxinxi, R.id.tvruanjianbanben,
                R.id.tvyingjianbanben, R.id.tvCanInfo, R.id.tv485Info));
        // a BLE pack's address is no device of the cloud: no firmware version from there
        assertEquals("", texts(R.id.tvgujianbanben).get(0));
    }

    @Test
    public void overWifiTheChainRunsToItsEndAndTheFirmwareVersionComesFromTheCloud() throws Exception {
        String phone = WifiFlow.phone();
        Pack wifiPack = WifiFlow.pack();
        wifiPack.state.put("packInfo", "PACK 48V 200Ah");
        wifiPack.state.put("rs485", "2");
        WifiFlow.bind(phone, wifiPack);
        screen = WifiFlow.openPack(WifiFlow.signIn(phone));
        assertFalse(DemoApplication.getInstance().istcpmode); // no LAN answer: through the cloud
        // SOH reaching the live page shows the cloud link is answering before the device tab is
        // opened.
        AppFlow.waitFor(() -> texts(R.id.tvSOH).get(0).equals(wifiPack.state.get("soh") + "%"));
        BlePack.showTab(screen, 4);
        AppFlow.waitFor(() -> texts(R.id.tvgujianbanben).get(0).equals(wifiPack.state.get("software")));
        AppFlow.waitFor(() -> texts(R.id.tv485Info).get(0).equals("PACE RS485"));
        // The pack info set in the Wi-Fi pack's state arrives unchanged, and CAN shows its default
        // protocol name.
        assertEquals(List.of("PACK 48V 200Ah", "PACE CAN"), texts(R.id.tvpackxinxi, R.id.tvCanInfo));
        // the pack's replies still on their way land before the screen closes
        BlePack.until(() -> false, Duration.ofSeconds(2));
    }

    @Test
    public void thePackClockIsSetToThePhoneClock() throws Exception {
        open();
        // Taken before the tap, so a pack clock set from the phone compares greater or equal;
        // strings in yyyy-MM-dd HH:mm form sort the same way as the times they show.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        click(R.id.tvJiaozhun);
        // In the opening chain 0007 is at index 2, so a last index above 2 means the clock was
        // read again after being set.
        assertTrue(BlePack.until(() -> pack.requests().contains("0007") && pack.requests().lastIndexOf("0007") > 2,
                Duration.ofSeconds(5)));
        // The text must first move off the starting clock, so the comparison below sees the
        // read-back and not the old value.
        assertTrue(BlePack.until(() -> !texts(R.id.tvbmsTime).get(0).equals("2024-01-02 03:04"), Duration.ofSeconds(5)));
        // The pack keeps seconds, while the screen shows only the first 16 characters, yyyy-MM-dd
        // HH:mm.
        assertEquals(pack.state.get("clock").substring(0, 16), texts(R.id.tvbmsTime).get(0));
        assertTrue(pack.state.get("clock").compareTo(now) >= 0);
        assertEquals(screen.getString(R.string.caozuochenggong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStorageIntervalTakes0To255Minutes() {
        open();
        click(R.id.llcunchujiange);
        AreaAddWindow dialog = (AreaAddWindow) ShadowDialog.getLatestDialog();
        // 256 is one past the range, so the toast names 0~255 and the dialog stays open for
        // another try.
        Dialogs.enter(dialog, "256");
        assertEquals(screen.getString(R.string.qingshuru) + "0~255" + screen.getString(R.string.zhijiandezhi),
                ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        Dialogs.enter(dialog, "1234");
        assertEquals("123", dialog.areaNameEt.getText().toString()); // three digits at most
        Dialogs.enter(dialog, "30");
        assertTrue(BlePack.until(() -> texts(R.id.tvCunchujiange).get(0).equals("30min"), Duration.ofSeconds(5)));
        // 1E is 30 in hex: the write carries the interval as one byte after 8008.
        assertTrue(pack.requests().contains("80081E"));
        assertEquals("30", pack.state.get("interval"));
        assertEquals(screen.getString(R.string.caozuochenggong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStorageStartAndEndArePickedOnTheDials() {
        open();
        click(R.id.llcunchukaishi);
        SelectDateTimeWindow dialog = (SelectDateTimeWindow) ShadowDialog.getLatestDialog();
        // from what the screen shows (nothing read yet: 2000-01-01 00:00) to 2024-03-05 14:30
        drag(dialog.pickerYear, 24);
        // Each drag moves a dial by that many values from where it starts: month 01 + 2 = 03, day
        // 01 + 4 = 05, hour 00 + 14, minute 00 + 30.
        drag(dialog.pickerMonth, 2);
        drag(dialog.pickerDay, 4);
        drag(dialog.pickerHour, 14);
        drag(dialog.pickerMinute, 30);
        dialog.confirmBtn.performClick();
        assertTrue(BlePack.until(() -> texts(R.id.tvcunchukaishi).get(0).equals("2024-03-05 14:30:00"), Duration.ofSeconds(5)));
        // After 8009 come year, month, day, hour, minute and second as hex bytes: 18 = 24, 03, 05,
        // 0E = 14, 1E = 30, 00.
        assertTrue(pack.requests().contains("80091803050E1E00"));
        assertEquals("2024-03-05 14:30:00", pack.state.get("storeStart"));

        click(R.id.llcunchujieshu);
        dialog = (SelectDateTimeWindow) ShadowDialog.getLatestDialog();
        drag(dialog.pickerYear, 24);
        // Month 01 + 11 = 12 and, below, day 01 + 30 = 31, for the last minute of 2024.
        drag(dialog.pickerMonth, 11);
        drag(dialog.pickerDay, 30);
        drag(dialog.pickerHour, 23);
        drag(dialog.pickerMinute, 59);
        dialog.confirmBtn.performClick();
        assertTrue(BlePack.until(() -> texts(R.id.tvcunchujieshu).get(0).equals("2024-12-31 23:59:00"), Duration.ofSeconds(5)));
        assertEquals("2024-12-31 23:59:00", pack.state.get("storeEnd"));
    }

    @Test
    public void theCanAndRs485ProtocolsArePickedFromTheServersList() {
        // The shown name is the server-list entry at the pack's protocol number: CAN 0 is the
        // unknown first entry, while rs485 = 2 from setUp gives PACE RS485.
        pack.state.put("can", "0");
        open();
        assertEquals(screen.getString(R.string.weizhixieyi), texts(R.id.tvCanInfo).get(0));
        click(R.id.llCan);
        AddMenuWindowDialog menu = (AddMenuWindowDialog) ShadowDialog.getLatestDialog();
        String unknown = screen.getString(R.string.weizhixieyi);
        assertEquals(screen.getString(R.string.canxieyi), menu.tvTitle.getText().toString());
        assertEquals(List.of(unknown, "PACE CAN", unknown, unknown), menu.listMenu);
        // Item 1 is PACE CAN; the pack stores that index and the screen reads it back as the
        // list's name.
        shadowOf(menu.m_lvMenu).performItemClick(1);
        assertTrue(BlePack.until(() -> texts(R.id.tvCanInfo).get(0).equals("PACE CAN"), Duration.ofSeconds(5)));
        assertTrue(pack.requests().contains("800D00010002"));

        click(R.id.ll485);
        menu = (AddMenuWindowDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of(unknown, unknown, "PACE RS485"), menu.listMenu);
        // RS485 item 1 is an unknown entry, so once the pack stores 1 the label falls back to the
        // unknown text.
        shadowOf(menu.m_lvMenu).performItemClick(1);
        assertTrue(BlePack.until(() -> "1".equals(pack.state.get("rs485")), Duration.ofSeconds(5)));
        assertTrue(pack.requests().contains("800D00010001"));
        assertTrue(BlePack.until(() -> texts(R.id.tv485Info).get(0).equals(unknown), Duration.ofSeconds(5)));
    }

    /**
     * Connects from the scan screen, waits for the live page's first two words, moves to tab 4 and
     * waits until the software version is non-empty, so tests start with the chain read.
     */
    private void open() {
        screen = pack.connectFrom(BlePack.openScan());
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        BlePack.showTab(screen, 4);
        BlePack.until(() -> !texts(R.id.tvruanjianbanben).get(0).isEmpty(), Duration.ofSeconds(10));
    }

    /**
     * Idling after the click puts any dialog or request that the click starts in place before the
     * test looks.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        AppFlow.idle();
    }

    // a finger dragging the dial up by rows values
    private static void drag(PickerView picker, int rows) {
        // All events share down time t, and event times step by 1 ms so the view sees them in
        // order.
        long t = SystemClock.uptimeMillis();
        // row is a fifth of the dial's height and the finger starts at its centre; on a 500 px
        // dial, row is 100 and a drag of 24 ends 2400 px above the start.
        float row = picker.getHeight() / 5f, x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One move per row lets the dial step value by value rather than jump.
        for (int i = 1; i <= rows; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - i * row, 0));
        }
        // Lifting where the last move ended adds no extra distance on release.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + rows + 1, MotionEvent.ACTION_UP, x, y - rows * row, 0));
    }

    /**
     * Each id is read as a TextView in the order given; an id that is absent or not a text view
     * throws.
     */
    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
