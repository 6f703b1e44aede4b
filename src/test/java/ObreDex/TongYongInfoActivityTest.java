/*
 * Checks the general-settings screen opened from the device tab. On resume it reads four
 * registers; each switch or level tap then writes its register and reads it back. Shutdown and
 * test mode are written only after their confirm dialog. sent() lists the requests made since
 * before, which open sets so each test sees only this screen's traffic, and which tests reset
 * before tapping. tap waits for each write and read-back pair, so the next tap starts from an
 * updated screen.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alterio.myView.AreaAddWindowHint;
import android.app.Activity;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TongYongInfoActivityTest {
    private BlePack pack;
    private Activity screen;
    /**
     * Index into pack.requests() from which sent() starts.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        BlePack.phoneReady();
        pack = BlePack.inRange();
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void theStatesAreReadOnResumeAndEachSwitchIsReadBack() {
        open();
        // Registers 0800 to 0803 are read once on resume.
        assertEquals(List.of("0800", "0801", "0802", "0803"), sent());
        // charge, discharge, LED, buzzer, current limit; level low
        assertEquals(List.of(true, true, true, false, true), switches());
        assertTrue(((RadioButton) screen.findViewById(R.id.rbdi)).isChecked());

        before = pack.requests().size();
        tap(R.id.imgchongdian, "0800");
        // Charge off is written as 880000, then 0800 is read back.
        assertEquals(List.of("880000", "0800"), sent());
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        tap(R.id.imgfangdian, "0801");
        tap(R.id.imgled, "0802");
        // LED and buzzer share register 0802, and current limit and level share 0803, so these
        // taps read back the same register; their writes, such as 88020000 and 88020001, carry one
        // more byte than the single-switch writes.
        tap(R.id.imgfengmingqi, "0802");
        tap(R.id.imgxianliu, "0803");
        assertEquals(List.of(false, false, false, true, false), switches());
        tap(R.id.rbgao, "0803");
        assertEquals(List.of("880000", "0800", "880100", "0801", "88020000", "0802", "88020001", "0802", "88030000",
                "0803", "88030001", "0803"), sent());
        assertTrue(((RadioButton) screen.findViewById(R.id.rbgao)).isChecked());
        // The pack's stored state agrees: every switch is off except the buzzer, and the limit
        // level is 1 after choosing high.
        assertEquals(List.of("0", "0", "0", "1", "0", "1"), List.of(pack.state.get("chargeMos"), pack.state.get("dischargeMos"),
                pack.state.get("led"), pack.state.get("buzzer"), pack.state.get("limit"), pack.state.get("limitLevel")));
    }

    @Test
    public void shutdownAndTestModeAreSentOnlyOnceConfirmed() {
        open();
        before = pack.requests().size();
        // The shutdown tap only opens a confirm dialog.
        screen.findViewById(R.id.tvguanji).performClick();
        AreaAddWindowHint hint = (AreaAddWindowHint) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.guanjiqueren), hint.tvContent.getText().toString());
        // Cancel sends nothing.
        hint.cancelBtn.performClick();
        assertEquals(List.of(), sent());
        screen.findViewById(R.id.tvguanji).performClick();
        // The second tap shows the same dialog object, so hint is not fetched again.
        hint.confirmBtn.performClick();
        assertTrue(BlePack.until(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5)));
        assertEquals(List.of("8804"), sent());

        // Test mode reuses that dialog with its own text.
        screen.findViewById(R.id.tvceshi).performClick();
        assertEquals(screen.getString(R.string.ceshiqueren), hint.tvContent.getText().toString());
        hint.confirmBtn.performClick();
        assertTrue(BlePack.until(() -> sent().size() == 2, Duration.ofSeconds(5)));
        assertEquals(List.of("8804", "880501"), sent());
    }

    // the general settings, opened from the device tab once its chain is read
    private void open() {
        Activity pages = pack.connectFrom(BlePack.openScan());
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        BlePack.showTab(pages, 4);
        // 0001 is the last register of the device tab's chain, so the settings entry is tapped
        // only once the chain is read.
        BlePack.until(() -> pack.words().contains("0001"), Duration.ofSeconds(10));
        pages.findViewById(R.id.llTongYong).performClick();
        // Counting starts before the settings screen opens, so its resume reads show up in sent().
        before = pack.requests().size();
        screen = BlePack.open(shadowOf(pages).getNextStartedActivity());
        BlePack.until(() -> sent().size() == 4, Duration.ofSeconds(5));
    }

    // taps a switch and waits for the read-back of its register
    private void tap(int id, String register) {
        int count = sent().size();
        screen.findViewById(id).performClick();
        // Two new requests: the write, then the read-back at count + 1.
        assertTrue(BlePack.until(() -> sent().size() == count + 2 && sent().get(count + 1).equals(register),
                Duration.ofSeconds(5)));
        // A further 100 ms lets the read-back's reply reach the screen before switches() or the
        // next tap.
        BlePack.until(() -> false, Duration.ofMillis(100));
    }

    private List<String> sent() {
        // Recomputed on each call, from before to the current end of requests.
        return pack.requests().subList(before, pack.requests().size());
    }

    private List<Boolean> switches() {
        List<Boolean> on = new ArrayList<>();
        for (int id : new int[]{R.id.imgchongdian, R.id.imgfangdian, R.id.imgled, R.id.imgfengmingqi, R.id.imgxianliu}) {
            ImageView view = screen.findViewById(id);
            // The tag and the image must agree: a tag of true means img_switch_true was set.
            assertEquals(view.getTag(), shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.img_switch_true);
            on.add((Boolean) view.getTag());
        }
        return on;
    }
}
