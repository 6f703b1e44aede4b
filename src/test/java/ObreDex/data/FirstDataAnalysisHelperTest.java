/*
 * Checks the BMS frame format and how the app reads summary replies that arrive over BLE. The
 * first test pins the CRC and the exact read and write frames that CreateCtrDataHelper builds. The
 * other two tests open a pack's summary screen through BlePack, feed it hand-made notifications
 * and watch the SOC text. BlePack keeps state between calls, so tearDown resets it after every
 * test.
 */
package ObreDex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstDataAnalysisHelperTest {
    private BlePack pack;
    private Activity screen;

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void framesCarryACrc16ModbusHighByteFirstBetween9AAnd9D() {
        // "123456789" is the usual check input for CRC-16/MODBUS, whose result is 0x4B37, printed
        // high byte first.
        assertEquals("4B37", DataVolume.getCRC(ByteUtils.stringToHexString("123456789")));
        assertEquals("9A00000A0000000019519D", CreateCtrDataHelper.Companion.getReadDataByLocNumber(0, 0, "0A00", ""));
        // Frames begin with 9A and end with 9D, and the CRC's four hex digits sit just before 9D:
        // here 6C0E follows the payload 0000004B.
        assertEquals("9A000000000000040000004B6C0E9D", CreateCtrDataHelper.Companion.getReadDataByLocNumber(0, 0, "0000", "0000004B"));
        assertEquals("9A00008800000001018E069D", CreateCtrDataHelper.Companion.getWriteDataByLocNumber(0, 0, "0800", "01"));
    }

    @Test
    public void aFrameSplitOverTwoNotificationsIsReadOnceWhole() throws Exception {
        openSummary();
        // This is set before summaryReply, so the answer it builds carries SOC 42 instead of the
        // connect value 57.
        pack.state.put("soc", "42");
        byte[] reply = summaryReply();
        // Only the first 20 bytes are sent, so the frame is incomplete, and the 200 ms pause that
        // follows shows nothing is applied yet.
        pack.notifyApp(Arrays.copyOfRange(reply, 0, 20));
        BlePack.until(() -> false, Duration.ofMillis(200));
        assertEquals("SOC:57%", soc());
        pack.notifyApp(Arrays.copyOfRange(reply, 20, reply.length));
        assertTrue(BlePack.until(() -> soc().equals("SOC:42%"), Duration.ofSeconds(2)));
    }

    @Test
    public void aReplyWithABadCrcIsDroppedAndTheNextFrameIsRead() throws Exception {
        openSummary();
        pack.state.put("soc", "11");
        byte[] bad = summaryReply();
        // The second-to-last byte is the CRC's low byte, just before the 9D end mark, and flipping
        // its lowest bit makes the check fail.
        bad[bad.length - 2] ^= 0x01;
        pack.notifyApp(bad);
        BlePack.until(() -> false, Duration.ofMillis(200));
        assertEquals("SOC:57%", soc());
        // The next good reply carries 42, so reaching SOC:42% proves that parsing recovered after
        // the dropped frame.
        pack.state.put("soc", "42");
        pack.notifyApp(summaryReply());
        assertTrue(BlePack.until(() -> soc().equals("SOC:42%"), Duration.ofSeconds(2)));
    }

    // the pack screen on its summary (SOC 57), reached from the pack search
    private void openSummary() throws Exception {
        BlePack.phoneReady();
        pack = BlePack.inRange("soc", "57");
        screen = pack.connectFrom(BlePack.openScan());
        assertTrue(BlePack.until(() -> soc().equals("SOC:57%"), Duration.ofSeconds(5)));
    }

    // the pack's answer to a summary read, as it would notify it
    private byte[] summaryReply() {
        // Builds the same summary read that the first test pins, and takes the first frame the
        // pack answers with.
        return pack.answer(ByteUtils.toByteArray(CreateCtrDataHelper.Companion.getReadDataByLocNumber(0, 0, "0A00", ""))).get(0);
    }

    private String soc() {
        return ((TextView) screen.findViewById(R.id.tvSOC)).getText().toString();
    }
}
