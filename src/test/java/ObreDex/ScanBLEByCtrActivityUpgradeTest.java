package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import alterio.myView.AreaDownloadFirmwareWindow;
import alterio.myView.AreanotitalWindow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScanBLEByCtrActivityUpgradeTest {
    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BlePack.phoneReady();
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void aNewerFirmwareIsOfferedDownloadedAndInstalledAndThePackThenReportsIt() throws Exception {
        BlePack pack = BlePack.inRange("interior", "1.40", "deviceName", "PCBMSOTA0001");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        Dialog offer = dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));
        assertTrue(((TextView) offer.findViewById(R.id.dialog_title)).getText().length() > 0);
        Dialog download = dialogAfter(AreaDownloadFirmwareWindow.class, offer.findViewById(R.id.confirm_btn)::performClick);
        pack.silent = true; // the pack's answers wait until the log screen is up, as they would on a phone
        download.findViewById(R.id.confirm_btn).performClick();

        Activity log = logScreen(scan);
        pack.silent = false;
        assertTrue(BlePack.until(() -> pack.state.get("software").endsWith("1.41") && pack.link == null, Duration.ofSeconds(60)));
        TextView lines = log.findViewById(R.id.tvLog);
        System.out.println(lines.getText());
        assertTrue(lines.getText().toString().contains(log.getString(R.string.ota_done)));
        JSONObject thing = Backend.data().getJSONObject("things").getJSONObject("PCBMSOTA0001");
        assertEquals("P16S100A-21939-1.41", thing.getString("SoftwareVersion"));
    }

    /** The dialog of type {@code type} the app shows after {@code action}. */
    private static Dialog dialogAfter(Class<? extends Dialog> type, Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        assertTrue(BlePack.until(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog();
    }

    private static Activity logScreen(ScanBLEByCtrActivity scan) {
        assertTrue(BlePack.until(() -> {
            Intent next = shadowOf(scan).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OTALogActivity.class.getName());
        }, Duration.ofSeconds(30)));
        return BlePack.open(shadowOf(scan).getNextStartedActivity());
    }
}
