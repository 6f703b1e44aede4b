/*
 * Robolectric tests of the parameter tab, tab 3 of the pack screen, against a BlePack that keeps
 * the pack's registers and texts in its state map and records every request the app sends. open()
 * connects from the scan screen, waits for the first two words, shows tab 3 and waits for the
 * network text, by which time five requests have gone out. The tests check how raw registers are
 * shown, what a save writes and then reads back, and how the save and admin passwords gate writes
 * and commands.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alterio.myView.AreaAddWindow;
import alterio.myView.AreaAddWindowHint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.Dialogs;
import com.paicheng.bms.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CanShuFragmentTest {
    /**
     * A second READ after a save marks the re-read of the block, which is why the tests look for
     * it with lastIndexOf.
     */
    private static final String READ = "00000000004B";
    private BlePack pack;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Each test starts with the phone ready and one default pack in range; tests change its
        // state map before open() to vary what it reports.
        BlePack.phoneReady();
        pack = BlePack.inRange();
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void theParametersAreReadAndShownInDisplayUnits() {
        pack.state.put("reg.0039", "0000");
        open();
        // These are the five requests of opening the tab, in order. The refusal tests check that
        // the count stays at five when nothing is sent.
        assertEquals(List.of("0004", "0A00", READ, "0000F1010007", "0002"), pack.requests());
        // raw, x10 (0001), raw 0005 for 16 cells, x25 (000E), x100 (0011), /100 (0012), /1000 (001C, 001E), T(x) (0033, 003C)
        assertEquals(List.of("1", "3600", "3650", "100", "5800", "57.60", "3.65", "0.005", "60.0", "-10.0"),
                texts(R.id.edviewpack1, R.id.edviewpack2, R.id.edviewdianyadianliu1, R.id.edviewxiumianxinxi3,
                        R.id.edviewzongtiguochongfang1, R.id.edviewzongtiguochongfang2, R.id.edviewdantiguochongfang2,
                        R.id.edviewdantiguochongfang4, R.id.edviewdianxingaodiwen1, R.id.edviewdianxingaodiwen9));
        assertTrue(checked(R.id.imgdianxingaowen));
        assertFalse(checked(R.id.imgdianxindiwen));
        // calibration: F102 and F104-F107 x10
        assertEquals(List.of("0", "5120", "0", "5140", "5130", "5120", "5120"), texts(R.id.edviewjiaozhunxinxi1,
                R.id.edviewjiaozhunxinxi2, R.id.edviewjiaozhunxinxi3, R.id.edviewjiaozhunxinxi4, R.id.edviewjiaozhunxinxi5,
                R.id.edviewjiaozhunxinxi6, R.id.edviewjiaozhunxinxi7));
        assertEquals("PCBMS240101", texts(R.id.tvwangluoInfo).get(0));
    }

    @Test
    public void savingWithThePasswordWritesTheBlockAndTheReReadShowsIt() {
        pack.state.put("reg.0008", "0011"); // 17 cells: 0005 is shown x10
        open();
        // With 17 cells, the same reg.0005 value (0x0E42 = 3650) is shown x10 as 36500. The count
        // in reg.0008 (0x11 = 17) picks the scale, and the default 16 cells show the value raw as
        // 3650.
        assertEquals("36500", texts(R.id.edviewdianyadianliu1).get(0));
        type(R.id.edviewpack2, "3700");
        type(R.id.edviewdianyadianliu1, "36000");
        type(R.id.edviewxiumianxinxi3, "125");
        type(R.id.edviewzongtiguochongfang2, "57.65");
        type(R.id.edviewdantiguochongfang2, "3.6");
        type(R.id.edviewdianxingaodiwen1, "61.5");
        ((CheckBox) screen.findViewById(R.id.imgdianxindiwen)).setChecked(false);

        // The save button only opens the password dialog; AppFlow.idle lets the dialog show before
        // ShadowDialog takes the latest one.
        screen.findViewById(R.id.tvCanshubaocun).performClick();
        AppFlow.idle();
        Dialogs.enter(ShadowDialog.getLatestDialog(), "bms12580");
        // A READ after the first three requests means the write went out and the block is being
        // read again. The next wait lets that re-read end with 0002, as opening does.
        assertTrue(BlePack.until(() -> pack.requests().lastIndexOf(READ) > 2, Duration.ofSeconds(5)));
        BlePack.until(() -> pack.requests().get(pack.requests().size() - 1).equals("0002"), Duration.ofSeconds(5));

        // Index 5 is the first request after the five of opening, so it is the write.
        String write = pack.requests().get(5);
        assertEquals("80000000004B", write.substring(0, 12));
        // The frame is 156 bytes in all (4 + 2 + 2 × 75), counted as half the hex length.
        assertEquals(4 + 2 + 2 * 75, write.length() / 2);
        // Typed values are written back in raw units: 3700 ÷ 10 = 370 = 0x0172, 36000 ÷ 10 = 3600
        // = 0x0E10 for 17 cells, 125 ÷ 25 = 5, 57.65 × 100 = 5765 = 0x1685, 3.6 × 1000 = 3600 =
        // 0x0E10, and 61.5 becomes 615 + 2730 = 3345 = 0x0D11. The cleared box leaves reg.0039 at
        // 0000.
        assertEquals(List.of("0172", "0E10", "0005", "1685", "0E10", "0D11", "0000"), List.of(pack.state.get("reg.0001"),
                pack.state.get("reg.0005"), pack.state.get("reg.000E"), pack.state.get("reg.0012"), pack.state.get("reg.001C"),
                pack.state.get("reg.0033"), pack.state.get("reg.0039")));
        assertEquals("0159", pack.state.get("reg.0002")); // an untouched field keeps its value
        assertEquals(screen.getString(R.string.caozuochenggong), ShadowToast.getTextOfLatestToast());
        // The screen shows the re-read values, so 3.6 comes back as 3.60, that field's two-decimal
        // form.
        assertEquals(List.of("3700", "36000", "125", "57.65", "3.60", "61.5"), texts(R.id.edviewpack2,
                R.id.edviewdianyadianliu1, R.id.edviewxiumianxinxi3, R.id.edviewzongtiguochongfang2,
                R.id.edviewdantiguochongfang2, R.id.edviewdianxingaodiwen1));
        assertFalse(checked(R.id.imgdianxindiwen));
    }

    @Test
    public void savingAfterTheOtherTabsWritesBackEveryShownValueUnchanged() {
        pack.state.put("reg.0013", "0FB1"); // 40.17 and 8.03: a float multiply wrote them one step low
        pack.state.put("reg.0022", "1F5E");
        pack.state.put("reg.001E", "000A"); // the x1000 fields are written to two decimals
        pack.state.put("reg.0023", "000A");
        // Tab 4 is loaded before tab 3, so the parameter tab is reached after another tab has read
        // the pack. A save must still write back every register as it was read.
        screen = pack.connectFrom(BlePack.openScan());
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        BlePack.showTab(screen, 4);
        BlePack.until(() -> pack.words().contains("0001"), Duration.ofSeconds(10));
        BlePack.showTab(screen, 3);
        BlePack.until(() -> !texts(R.id.tvwangluoInfo).get(0).isEmpty(), Duration.ofSeconds(10));
        // Snapshot of the reg.* entries before the save; afterwards only reg.0001 may differ,
        // becoming 0x0172 from the typed 3700.
        Map<String, String> registers = registers();
        // 0x0FB1 = 4017 shows as 40.17. The save must turn that text back into 4017, just as it
        // must turn 8.03 back into 8030 and the two-decimal fields back into 10.
        assertEquals("40.17", texts(R.id.edviewzongtiguochongfang3).get(0));
        type(R.id.edviewpack2, "3700");
        screen.findViewById(R.id.tvCanshubaocun).performClick();
        AppFlow.idle();
        Dialogs.enter(ShadowDialog.getLatestDialog(), "bms12580");
        assertTrue(BlePack.until(() -> "0172".equals(pack.state.get("reg.0001")), Duration.ofSeconds(5)));
        registers.put("reg.0001", "0172");
        assertEquals(registers, registers());
    }

    private Map<String, String> registers() {
        // A TreeMap copy, so later writes to pack.state leave it unchanged and equality ignores
        // order; text, history and other non-register keys are dropped.
        Map<String, String> registers = new TreeMap<>(pack.state);
        registers.keySet().removeIf(key -> !key.startsWith("reg."));
        return registers;
    }

    @Test
    public void aWrongSavePasswordIsRefused() {
        open();
        screen.findViewById(R.id.tvCanshubaocun).performClick();
        AppFlow.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Dialogs.enter(dialog, "bms12581");
        assertEquals(screen.getString(R.string.mimacuowu), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal, ready for another try.
        assertTrue(dialog.isShowing());
        // Still five requests, because a refused password sends nothing to the pack.
        assertEquals(5, pack.requests().size());
    }

    @Test
    public void factoryResetClearHistoryAndNetworkModeRunAfterTheAdminPassword() {
        // reg.0001 is first moved off 0x0168 so that the reset's return to that value can be seen.
        pack.state.put("reg.0001", "0170");
        open();
        click(R.id.tvTitlehuifumoren);
        Dialogs.enter(ShadowDialog.getLatestDialog(), "4321");
        assertTrue(BlePack.until(() -> "0168".equals(pack.state.get("reg.0001")), Duration.ofSeconds(5)));
        assertEquals("8000F00000010000", pack.requests().get(5));
        BlePack.until(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(5));
        assertEquals(screen.getString(R.string.caozuochenggong), ShadowToast.getTextOfLatestToast());
        // Passing the admin password shows the lyneiburuanjianbanben layout, which stays GONE
        // after a refusal.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyneiburuanjianbanben).getVisibility());

        // the password holds for the other commands of this visit
        click(R.id.tvTitleqingchulishi);
        assertTrue(BlePack.until(() -> !pack.state.containsKey("history.1"), Duration.ofSeconds(5)));
        assertTrue(pack.requests().contains("8000F00100010000"));
        click(R.id.tvTitlejinruoeiwang);
        assertTrue(BlePack.until(() -> "0".equals(pack.state.get("configured")), Duration.ofSeconds(5)));
        assertTrue(pack.requests().contains("8806080600010000"));
    }

    @Test
    public void aWrongAdminPasswordIsRefused() {
        open();
        click(R.id.tvTitlehuifumoren);
        Dialogs.enter(ShadowDialog.getLatestDialog(), "1234");
        assertEquals(screen.getString(R.string.mimacuowu), ShadowToast.getTextOfLatestToast());
        assertEquals(5, pack.requests().size());
        assertEquals(View.GONE, screen.findViewById(R.id.lyneiburuanjianbanben).getVisibility());
        // asked again on the next command
        click(R.id.tvTitleqingchulishi);
        // The admin password dialog, an AreaAddWindow, opens again and nothing is sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AreaAddWindow);
        assertEquals(5, pack.requests().size());
    }

    @Test
    public void theTextsAreWrittenCutToTheirLengthLimits() {
        open();
        click(R.id.tvTitlebmsxinxixieru);
        // The BMS text takes two dialogs: the admin password first, then the text.
        Dialogs.enter(ShadowDialog.getLatestDialog(), "4321");
        Dialogs.enter(ShadowDialog.getLatestDialog(), "BMS-0123456789ABCDEF");
        // The 20 characters are cut to 15, and the request is 80040F followed by the UTF-8 hex of
        // just those 15.
        assertTrue(BlePack.until(() -> "BMS-0123456789A".equals(pack.state.get("bmsInfo")), Duration.ofSeconds(5)));
        assertTrue(pack.requests().contains("80040F" + hex("BMS-0123456789A")));

        click(R.id.tvTitlewangluoxinxixieru);
        // The password given above still holds, so the first dialog here is the text itself.
        Dialogs.enter(ShadowDialog.getLatestDialog(), "NET-0123456789ABC");
        // The 17 characters are cut to 13, both on the screen and in the pack.
        assertTrue(BlePack.until(() -> texts(R.id.tvwangluoInfo).get(0).equals("NET-012345678"), Duration.ofSeconds(5)));
        assertEquals("NET-012345678", pack.state.get("netInfo"));

        click(R.id.tvTitlepackxinxixiugai);
        Dialogs.enter(ShadowDialog.getLatestDialog(), "PACK 51.2V 100Ah LFP 2024-01 LINE-7 B");
        // The 37 characters are cut to the first 32.
        assertTrue(BlePack.until(() -> "PACK 51.2V 100Ah LFP 2024-01 LIN".equals(pack.state.get("packInfo")),
                Duration.ofSeconds(5)));
    }

    @Test
    public void shutdownAndTestModeAreSentOnlyOnceConfirmed() {
        open();
        click(R.id.tvTitleguanjixiumian);
        Dialogs.enter(ShadowDialog.getLatestDialog(), "4321");
        // After the password, a hint dialog asks for confirmation, and cancelling it must send
        // nothing.
        AreaAddWindowHint hint = (AreaAddWindowHint) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.guanjiqueren), hint.tvContent.getText().toString());
        hint.cancelBtn.performClick();
        // With a condition that is never true, until simply waits 300 ms, long enough for a
        // wrongly sent request to arrive.
        BlePack.until(() -> false, Duration.ofMillis(300));
        assertEquals(5, pack.requests().size());

        // The password is not asked a second time, so the latest dialog is already the hint.
        click(R.id.tvTitleguanjixiumian);
        ((AreaAddWindowHint) ShadowDialog.getLatestDialog()).confirmBtn.performClick();
        assertTrue(BlePack.until(() -> pack.requests().contains("8804"), Duration.ofSeconds(5)));
        // Test mode needs only the confirmation, which has its own message.
        click(R.id.tvTitleceshimoshi);
        hint = (AreaAddWindowHint) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.ceshiqueren), hint.tvContent.getText().toString());
        hint.confirmBtn.performClick();
        assertTrue(BlePack.until(() -> pack.requests().contains("8805"), Duration.ofSeconds(5)));
    }

    /**
     * Upper-case hex, two digits for each UTF-8 byte, which is the form the requests are compared
     * in.
     */
    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Runs the main looper so that any dialog the click opens is showing before the test takes
        // it.
        AppFlow.idle();
    }

    private void open() {
        screen = pack.connectFrom(BlePack.openScan());
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        BlePack.showTab(screen, 3);
        BlePack.until(() -> !texts(R.id.tvwangluoInfo).get(0).isEmpty(), Duration.ofSeconds(10));
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private boolean checked(int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
