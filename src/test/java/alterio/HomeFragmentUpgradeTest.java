/*
 * Covers firmware upgrades that the home list offers and that OTALogActivity runs through the
 * cloud. Backend data sets each pack's software version. The offer dialogs are driven through
 * AppFlow.dialogAfter. The intent they start is built into the log screen, whose lines are
 * compared after dropping their time prefixes. The first test checks that an offer survives
 * opening another pack in between, and that a finished upgrade is not offered again. The second
 * checks that a pack of other hardware refuses the fixed firmware and keeps its version.
 */
package alterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.OTALogActivity;
import ObreDex.SinglePackInfoActivity;
import alterio.data.ResultFirmwareInfo;
import alterio.myView.AreaDownloadFirmwareWindow;
import alterio.myView.AreanotitalWindow;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.Backend;
import standin.pack.Pack;
import standin.pack.PackCloud;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentUpgradeTest {
    @After
    public void close() {
        WifiFlow.close();
    }

    @Test
    public void aPackOnAnOlderVersionIsUpgradedThroughTheCloudEvenAfterAnotherPackWasOpenedAndIsNotOfferedItAgain() throws Exception {
        String phone = WifiFlow.phone();
        Pack chosen = WifiFlow.pack(), opened = WifiFlow.pack();
        // Only the chosen pack is set to 1.40 in the backend, so only its row leads to an upgrade
        // offer, while the other opens directly.
        Backend.data().getJSONObject("things").getJSONObject(chosen.state.get("deviceName"))
                .put("SoftwareVersion", "P16S100A-21939-1.40").put("InternalSoftwareVersion", "1.40");
        PackCloud device = WifiFlow.bind(phone, chosen);
        WifiFlow.bind(phone, opened);
        MainActivity main = WifiFlow.signIn(phone);
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        // the chosen pack's offer declined, the other pack opened, then the chosen pack's offer accepted
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, list.findViewHolderForAdapterPosition(0).itemView::performClick);
        offer.cancelBtn.performClick();
        // Takes the activity start queued after declining off the queue, so the read after the
        // download confirm gets the OTA screen.
        shadowOf(main).getNextStartedActivity();
        open(main, 1, opened);
        offer = AppFlow.dialogAfter(AreanotitalWindow.class, list.findViewHolderForAdapterPosition(0).itemView::performClick);
        // Confirming the offer leads to a second dialog, the download window, and its confirm
        // starts the upgrade.
        AreaDownloadFirmwareWindow download = AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, offer.confirmBtn::performClick);
        download.confirmBtn.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The log screen gets the device by its iotId and takes the cloud path through the "wifi"
        // tag.
        assertEquals(device.iotId, intent.getStringExtra("strNowDevIotId"));
        assertEquals("wifi", intent.getStringExtra("tag"));
        OTALogActivity log = (OTALogActivity) WifiFlow.build(intent);
        // The wait ends once the log sets isOver; 30 s leaves room for the whole run of progress
        // steps.
        assertTrue(BlePack.until(() -> log.isOver, Duration.ofSeconds(30)));
        List<String> lines = lines(log);
        // The log opens with current version 1.40 and latest 1.41, then the request, then the
        // first progress step, 6.
        assertEquals(List.of(log.getString(R.string.dangqianbanben2) + "P16S100A-21939-1.40", log.getString(R.string.zuixinbanben2) + "1.41",
                log.getString(R.string.ota_request_sent), log.getString(R.string.ota_step, 6)), lines.subList(0, 4));
        assertEquals(List.of(log.getString(R.string.ota_step, 100), log.getString(R.string.ota_done)), lines.subList(lines.size() - 2, lines.size()));
        // Only the chosen pack's software changes; the pack opened in between stays at 1.40.
        assertEquals("P16S100A-21939-1.41", chosen.state.get("software"));
        assertEquals("P16S100A-21939-1.40", opened.state.get("software"));
        // the backend's record of the pack follows the upgrade: once the pack has reported its result (three times,
        // 0.5 s apart) and left the upgrade state, the next tap opens the pack without an offer
        BlePack.until(() -> false, Duration.ofSeconds(2));
        open(main, 0, chosen);
    }

    // taps the pack at position, which opens its screen (no offer), and comes back once the screen shows the pack
    private static void open(MainActivity main, int position, Pack pack) throws Exception {
        WifiFlow.comeBack(main);
        Activity screen = WifiFlow.openPack(main, position);
        assertTrue(screen instanceof SinglePackInfoActivity);
        // Waiting for this pack's own SOH shows the screen has loaded its data before the test
        // leaves it.
        AppFlow.waitFor(() -> ((TextView) screen.findViewById(R.id.tvSOH)).getText().toString().equals(pack.state.get("soh") + "%"));
        WifiFlow.comeBack(main);
    }

    @Test
    public void tappingAPacksIconOffersTheFixedFirmwareWhichAPackOfOtherHardwareRefuses() throws Exception {
        String phone = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        // This hardware string differs from the default pack's, so the pack refuses the firmware
        // it is sent.
        pack.state.put("hardware", "P16S200A");
        PackCloud device = WifiFlow.bind(phone, pack);
        MainActivity main = WifiFlow.signIn(phone);
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        // Tapping the icon rather than the row goes straight to the download window, with no offer
        // dialog.
        AreaDownloadFirmwareWindow download = AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class,
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image)::performClick);
        download.confirmBtn.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(device.iotId, intent.getStringExtra("strNowDevIotId"));
        // The fixed firmware is passed in the intent as a serialized DataBean, and its code is
        // checked as given.
        assertEquals("0502674", ((ResultFirmwareInfo.DataBean) intent.getSerializableExtra("jsonFirmwareInfo")).getCode());
        OTALogActivity log = (OTALogActivity) WifiFlow.build(intent);
        assertTrue(BlePack.until(() -> log.isOver, Duration.ofSeconds(30)));
        List<String> lines = lines(log);
        // The run ends with the request followed by ota_failed.
        assertEquals(List.of(log.getString(R.string.ota_request_sent), log.getString(R.string.ota_failed)), lines.subList(lines.size() - 2, lines.size()));
        // The refusal leaves the pack on its starting version.
        assertEquals("P16S100A-21939-1.40", pack.state.get("software"));
    }

    // the log's lines without their times
    private static List<String> lines(OTALogActivity log) {
        // Each line loses its first 10 characters, the width of its time stamp.
        return ((TextView) log.findViewById(R.id.tvLog)).getText().toString().lines().map(line -> line.substring(10)).toList();
    }
}
