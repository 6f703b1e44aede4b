/*
 * Drives the Bluetooth pack search through firmware offers and upgrades under Robolectric, with a
 * simulated pack on the air and backend data the tests edit. Each test puts a pack in range with
 * chosen properties, opens the search, taps the pack and follows the dialogs the app shows. The
 * upgrade helper confirms the download and holds the pack's fff2 answers until the log screen is
 * open. It then waits for the log to end and the link to close. setUp readies Bluetooth and
 * permissions; tearDown destroys the opened screens and clears the air, so process-wide state does
 * not carry into the next test.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alterio.myView.AreaAddWindow;
import alterio.myView.AreaDownloadFirmwareWindow;
import alterio.myView.AreanotitalWindow;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;
import standin.pack.Pack;

@RunWith(RobolectricTestRunner.class)
public class ScanBLEByCtrActivityUpgradeTest {
    /**
     * The version string a finished upgrade leaves in the pack and in the backend's record; tests
     * compare both against it, and a pack already reporting it gets no offer.
     */
    private static final String LATEST = "P16S100A-21939-1.41";

    @Before
    public void setUp() throws Exception {
        BlePack.phoneReady();
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void aNewerFirmwareIsOfferedDownloadedAndInstalledAndThePackThenReportsIt() throws Exception {
        // The pack reports interior version 1.40 under a device name the backend knows, so the app
        // finds 1.41 newer: the offer dialog comes first, then the download dialog once the offer
        // is confirmed.
        BlePack pack = BlePack.inRange("interior", "1.40", "deviceName", "PCBMSOTA0001");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));
        AreaDownloadFirmwareWindow download = AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, offer.confirmBtn::performClick);
        assertTrue(download.tvVersions.getText().toString().contains("1.41"));

        OTALogActivity log = upgrade(scan, pack, download);
        List<String> lines = lines(log);
        // The last two log lines, with their times removed by lines, must be the 100 percent step
        // followed by the done line.
        assertEquals(List.of(log.getString(R.string.ota_step, 100), log.getString(R.string.ota_done)), lines.subList(lines.size() - 2, lines.size()));
        // Both the pack's fff3 version read and the backend's thing record must carry the full
        // latest string after the upgrade.
        assertTrue(new String(pack.version()).contains("\"software_ver\":\"" + LATEST + "\""));
        assertEquals(LATEST, Backend.data().getJSONObject("things").getJSONObject("PCBMSOTA0001").getString("SoftwareVersion"));
        // the image went out in packets of 200 bytes (the last one shorter), each with its CRC, and the file's CRC last
        byte[] file = Files.readAllBytes(Path.of("/storage/emulated/0/Android/data/com.paicheng.bms/files/peichengbms.bin"));
        // Keeps only frames starting with this prefix and strips each to its data, so packets
        // holds one hex string per image packet, in write order.
        List<String> packets = pack.received.stream().filter(f -> f.startsWith("9A00001A04")).map(ScanBLEByCtrActivityUpgradeTest::data).toList();
        assertEquals(21, packets.size());
        // body is the file offset where the sent image starts; packet i carries file bytes from
        // body+200i up to body+200(i+1), clipped at the file's end.
        for (int i = 0, body = 35; i < packets.size(); i++) {
            byte[] chunk = Arrays.copyOfRange(file, body + 200 * i, Math.min(file.length, body + 200 * (i + 1)));
            // Each packet's data is the offset within the image as 8 hex digits, then the length
            // as 4, then the bytes, then their CRC as 4; for the last packet, i=20 gives offset
            // 4000 = 00000FA0 and length 98 = 0062.
            assertEquals(String.format("%08X%04X%s%04X", 200 * i, chunk.length, ByteUtils.byteToString(chunk), Pack.crc(chunk, 0, chunk.length)),
                    packets.get(i));
        }
        // With 21 packets the file holds 35 + 20 × 200 + 98 = 4133 bytes, so the last packet
        // carries 98 bytes rather than a full 200.
        assertEquals(98, file.length - 35 - 200 * 20);
        // The final frame's data must be the first two bytes of the file as hex.
        assertEquals(ByteUtils.byteToString(Arrays.copyOf(file, 2)), data(pack.received.get(pack.received.size() - 1)));
    }

    @Test
    public void aLinkLostWhileThePacketsGoOutIsMadeAgainAndTheUpgradeCompletes() throws Exception {
        BlePack pack = BlePack.inRange("interior", "1.40", "deviceName", "PCBMSOTA0001");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));
        AreaDownloadFirmwareWindow download = AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, offer.confirmBtn::performClick);
        // Held silent while the download is confirmed, so fff2 frames are noted but go unanswered
        // until the log screen exists.
        pack.silent = true;
        download.confirmBtn.performClick();
        // Waits for any started activity, without the class check that upgrade makes, and opens it
        // as the log screen.
        assertTrue(BlePack.until(() -> shadowOf(scan).peekNextStartedActivity() != null, Duration.ofSeconds(30)));
        OTALogActivity log = (OTALogActivity) BlePack.open(shadowOf(scan).getNextStartedActivity());
        // The fifth fff2 frame after this point drops the link instead of being answered,
        // mid-transfer, so the app must connect again and resend.
        pack.dropAfter = 5;
        pack.silent = false;

        // Up to 60 s for the log to end and the pack to see the link close.
        assertTrue(BlePack.until(() -> log.isOver && pack.link == null, Duration.ofSeconds(60)));
        assertEquals(log.getString(R.string.ota_done), lines(log).get(lines(log).size() - 1));
        assertTrue(new String(pack.version()).contains(LATEST));
        // the image went out again from its first packet on the new link
        assertTrue(pack.received.stream().filter(f -> f.startsWith("9A00001A04")).count() > 21);
    }

    @Test
    public void decliningTheNewerFirmwareOpensThePackScreen() throws Exception {
        BlePack pack = BlePack.inRange("interior", "1.40");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));
        // Cancelling the offer must skip the upgrade and open the pack screen directly.
        offer.cancelBtn.performClick();

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SinglePackInfoActivity.class.getName(), next.getComponent().getClassName());
        // The pack screen gets the pack's address as devID and ctrTypeBLE true; the empty received
        // list shows that no frame reached fff2.
        assertEquals(pack.address(), next.getStringExtra("devID"));
        assertTrue(next.getBooleanExtra("ctrTypeBLE", false));
        assertTrue(pack.received.isEmpty());
    }

    @Test
    public void aPackReportingTheLatestVersionInTheFormAnUpgradeLeavesIsOfferedNothing() throws Exception {
        // The interior field holds the whole latest string, as a finished upgrade leaves it,
        // rather than the bare 1.41; the app must still see no newer firmware and go straight to
        // the pack screen.
        BlePack pack = BlePack.inRange("interior", LATEST);
        Intent next = pack.tapToConnect(BlePack.openScan());
        assertEquals(SinglePackInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPackNamingItsFirmwareCodeAndTypeButNoDeviceNameOpensItsScreen() throws Exception {
        BlePack pack = BlePack.inRange();
        // Overrides the pack's fff3 version read with a text carrying a firmware code and type but
        // no device name.
        pack.versionReply = "ERROR,1000001,52";
        Intent next = pack.tapToConnect(BlePack.openScan());
        assertEquals(SinglePackInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPackWithoutFirmwareIsUpgradedWithTheFirmwareOfTheCodeTyped() throws Exception {
        // An empty firmwareCode makes the app ask for a code in an input dialog instead of
        // offering an upgrade.
        BlePack pack = BlePack.inRange("firmwareCode", "");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreaAddWindow ask = AppFlow.dialogAfter(AreaAddWindow.class, () -> pack.tap(scan));
        assertEquals(scan.getString(R.string.shengjiweiwancheng), ask.titleTv.getText().toString());
        // The typed code selects the backend firmware to download.
        ask.areaNameEt.setText("1000001");

        OTALogActivity log = upgrade(scan, pack, AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, ask.confirmBtn::performClick));
        assertEquals(log.getString(R.string.ota_done), lines(log).get(lines(log).size() - 1));
        // After the upgrade the pack keeps the typed code as its firmwareCode.
        assertEquals("1000001", pack.state.get("firmwareCode"));
        assertTrue(new String(pack.version()).contains(LATEST));
    }

    @Test
    public void aWrongFirmwareCodeShowsTheServersAnswer() throws Exception {
        BlePack pack = BlePack.inRange("firmwareCode", "");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreaAddWindow ask = AppFlow.dialogAfter(AreaAddWindow.class, () -> pack.tap(scan));
        // A code the backend has no firmware for: the toast must show the server's reply text, and
        // nothing may be written to the pack.
        ask.areaNameEt.setText("9999999");
        ask.confirmBtn.performClick();

        assertTrue(BlePack.until(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(10)));
        assertEquals("0 : No firmware with this code", ShadowToast.getTextOfLatestToast());
        assertTrue(pack.received.isEmpty());
    }

    @Test
    public void anInterruptedUpgradeIsOfferedAgainAndCompletes() throws Exception {
        BlePack pack = BlePack.inRange("deviceName", "PCBMSOTA0003");
        JSONObject things = Backend.data().getJSONObject("things");
        // Adds a backend record for this device name, copied from an existing record with
        // DeviceName changed, so the app can look the pack up.
        things.put("PCBMSOTA0003", new JSONObject(things.getJSONObject("PCBMS240101").toString()).put("DeviceName", "PCBMSOTA0003"));
        // Sending the upgrade command straight to the pack leaves it mid-upgrade before the app
        // ever sees it.
        pack.command("AT+BLE_OTA=P16S100A," + LATEST + ",1000001"); // the upgrade began, then the link was lost
        ScanBLEByCtrActivity scan = BlePack.openScan();

        // No offer dialog here: tapping the interrupted pack must lead straight to the download
        // dialog.
        OTALogActivity log = upgrade(scan, pack, AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, () -> pack.tap(scan)));
        assertEquals(log.getString(R.string.ota_done), lines(log).get(lines(log).size() - 1));
        assertTrue(new String(pack.version()).contains(LATEST));
    }

    @Test
    public void theDownloadConfirmationRunsThroughSureUpgradeByNowListenerWhoseCancelOpensThePackScreen() throws Exception {
        BlePack pack = BlePack.inRange("interior", "1.40");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));
        AreaDownloadFirmwareWindow download = AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, offer.confirmBtn::performClick);
        // Checks the download dialog's listener type, so that its cancel path is the one under
        // test.
        assertTrue(download.periodListener instanceof SureUpgradeByNowListener);

        // Cancel must open the pack screen with the pack's name as devN, and the loading dialog
        // must be hidden.
        download.cancelBtn.performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SinglePackInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pack.name(), next.getStringExtra("devN"));
        assertFalse(scan.loadingDialog.isShowing());
    }

    @Test
    public void anUpgradeThePackRefusesAtFirstIsAskedForAgain() throws Exception {
        BlePack pack = BlePack.inRange("interior", "1.40");
        // The first AT+BLE_OTA command is answered with an error; the count being back at 0
        // afterwards shows the app sent the command again.
        pack.refuseUpgrades = 1;
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));

        OTALogActivity log = upgrade(scan, pack, AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, offer.confirmBtn::performClick));
        assertEquals(0, pack.refuseUpgrades);
        assertEquals(log.getString(R.string.ota_done), lines(log).get(lines(log).size() - 1));
    }

    @Test
    public void aFailedDownloadClosesTheWaitAndLeavesThePackAlone() throws Exception {
        // Adds a firmware entry for a new hardware version whose file cannot be fetched, so the
        // download fails.
        Backend.data().getJSONArray("firmware").put(new JSONObject().put("Code", "1000009").put("FileSize", 4133).put("UType", 1)
                .put("FileUrl", "https://api.backend.example/files/missing.bin").put("HardwareVersion", "P16S900A")
                .put("Version1", "1.41").put("Versions", "P16S900A-1.41"));
        // inRange first sets interior to this entry's 1.41 because the hardware matches, but the
        // given values are applied after that, so 1.40 keeps the offer coming.
        BlePack pack = BlePack.inRange("hardware", "P16S900A", "interior", "1.40");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        AreanotitalWindow offer = AppFlow.dialogAfter(AreanotitalWindow.class, () -> pack.tap(scan));
        AreaDownloadFirmwareWindow download = AppFlow.dialogAfter(AreaDownloadFirmwareWindow.class, offer.confirmBtn::performClick);
        download.confirmBtn.performClick();
        // The loading dialog must be up during the download and gone within 10 s after it fails,
        // with no frame sent and no screen started.
        assertTrue(scan.loadingDialog.isShowing());

        assertTrue(BlePack.until(() -> !scan.loadingDialog.isShowing(), Duration.ofSeconds(10)));
        assertTrue(pack.received.isEmpty());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    /** Confirms the download and follows the upgrade: the pack's answers wait until the log screen is up, as on a phone. */
    private static OTALogActivity upgrade(ScanBLEByCtrActivity scan, BlePack pack, AreaDownloadFirmwareWindow download) {
        // Only fff2 frames are held back; writes on other characteristics are still answered, as
        // BlePack.onWrite checks silent only for WRITE.
        pack.silent = true;
        download.confirmBtn.performClick();
        // Other screens may start first, so this waits up to 30 s for the log screen specifically.
        assertTrue(BlePack.until(() -> {
            Intent next = shadowOf(scan).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OTALogActivity.class.getName());
        }, Duration.ofSeconds(30)));
        Intent intent = shadowOf(scan).getNextStartedActivity();
        // The log screen must be started with tag ble.
        assertEquals("ble", intent.getStringExtra("tag"));
        OTALogActivity log = (OTALogActivity) BlePack.open(intent);
        pack.silent = false;
        // The upgrade counts as finished only when the log reports it is over and the pack has
        // seen its link close.
        assertTrue(BlePack.until(() -> log.isOver && pack.link == null, Duration.ofSeconds(60)));
        return log;
    }

    // the log's lines without their times
    private static List<String> lines(Activity log) {
        // Each log line starts with a 10-character time that substring(10) drops; a line shorter
        // than 10 characters would throw.
        return ((TextView) log.findViewById(R.id.tvLog)).getText().toString().lines().map(line -> line.substring(10)).toList();
    }

    // a frame's data as hex
    private static String data(String frame) {
        // Drops the first 16 hex digits and the last 6 (8 leading and 3 trailing bytes), leaving
        // the data in between; a 22-digit frame yields an empty string.
        return frame.substring(16, frame.length() - 6);
    }
}
