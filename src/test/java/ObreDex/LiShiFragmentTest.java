/*
 * Tests of the history tab (tab 2) against a pack holding three records. Opening the tab sends the
 * count request 0006FFFF, whose reply gives the count and the last record. A query then asks for
 * records 1 to n with one request each, and the list shows them as "n. time". The tests cover that
 * request order, counts above the total or of 0, a pack with no history, and the upload of the
 * records read to Backend.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiShiFragmentTest {
    private BlePack pack;
    private Activity screen;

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
    public void theCountComesFirstThenTheRecordsAreReadOneByOne() {
        open();
        // Opening sends only the count request after the two connect words, and no record is read
        // until a query.
        assertEquals(List.of("0004", "0A00", "0006FFFF"), pack.requests());
        // The count of 3 is appended straight to the lishijilu string.
        assertEquals(screen.getString(R.string.lishijilu) + "3", text(R.id.tvHistoryNum));

        query("3");
        assertTrue(BlePack.until(() -> rows().size() == 3, Duration.ofSeconds(5)));
        // Records are asked one at a time, in order from 0001 to 0003, after the count request.
        assertEquals(List.of("0006FFFF", "00060001", "00060002", "00060003"), pack.requests().subList(2, 6));
        assertEquals(List.of("1. 2024-01-01 08:00:00", "2. 2024-01-01 12:00:00", "3. 2024-01-01 20:00:00"), rows());
    }

    @Test
    public void aCountAboveWhatThePackHoldsAsksNothingAndACountOf0ReadsTheFirstRecordOnly() {
        open();
        query("4");
        BlePack.until(() -> false, Duration.ofMillis(300));
        // 4 is more than the 3 records the pack holds, so nothing is sent.
        assertEquals(List.of("0004", "0A00", "0006FFFF"), pack.requests());
        // the list keeps the last record, which came with the count
        assertEquals(List.of("3. 2024-01-01 20:00:00"), rows());

        query("0");
        BlePack.until(() -> false, Duration.ofMillis(1500));
        // A count of 0 asks only for record 0001, which replaces the list.
        assertEquals(List.of("0004", "0A00", "0006FFFF", "00060001"), pack.requests());
        assertEquals(List.of("1. 2024-01-01 08:00:00"), rows());
    }

    @Test
    public void aPackWithoutHistorySaysSo() {
        // Dropping every history.* key leaves a pack with no records.
        pack.state.keySet().removeIf(key -> key.startsWith("history."));
        open();
        assertEquals(screen.getString(R.string.zanwulishi), text(R.id.tvHistoryNum));
        assertEquals(screen.getString(R.string.zanwulishi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadSendsTheRecordsReadToTheServer() throws Exception {
        open();
        query("2");
        BlePack.until(() -> rows().size() == 2, Duration.ofSeconds(5));
        // The check counts growth from before the upload, so records Backend already holds do not
        // matter.
        int before = Backend.histories().size();
        screen.findViewById(R.id.updatehistory).performClick();
        assertTrue(BlePack.until(() -> Backend.histories().size() == before + 2, Duration.ofSeconds(5)));
        BlePack.until(() -> screen.getString(R.string.shangchuanchenggong).equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(5));
        assertEquals(screen.getString(R.string.shangchuanchenggong), ShadowToast.getTextOfLatestToast());
        JSONObject second = Backend.histories().get(before + 1);
        // IotId is the pack's address, and Num is the record's number.
        assertEquals(pack.address(), second.getString("IotId"));
        assertEquals(2, second.getInt("Num"));
        assertEquals("2024-01-01 12:00:00", second.getString("ReportingTime"));
        assertEquals("3340,3342,3338,3345,3341,3343,3337,3348,3342,3340,3344,3336,3341,3343,3340,3342",
                second.getString("Voltages"));
        assertEquals("2990,2995,2998,2985", second.getString("Temperatures"));
        // Values are uploaded unscaled: the detail screen shows remaining 9500 and full 10000 x10.
        // The counts 16 and 4 match the lengths of the Voltages and Temperatures lists.
        assertEquals(List.of(1200, 5345, 9500, 10000, 16, 4, 11), List.of(second.getInt("Electricity"),
                second.getInt("TotalVoltage"), second.getInt("RemainingCapacity"), second.getInt("FullChargeCapacity"),
                second.getInt("NumberOfStrings"), second.getInt("TemperatureQuantity"), second.getInt("NumberOfCycles")));
        assertEquals(screen.getString(R.string.chongman), second.getString("ProtectionStatus1"));
        // The indicator byte is sent as the two-digit hex text 06.
        assertEquals("06", second.getString("IndicationStatus3"));
    }

    private void open() {
        screen = pack.connectFrom(BlePack.openScan());
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        BlePack.showTab(screen, 2);
        BlePack.until(() -> text(R.id.tvHistoryNum).length() > 0, Duration.ofSeconds(5));
    }

    private void query(String count) {
        ((EditText) screen.findViewById(R.id.edReadCount)).setText(count);
        screen.findViewById(R.id.btnQuery).performClick();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // the time lines of the list's rows, as laid out on the screen
    private List<String> rows() {
        RecyclerView list = screen.findViewById(R.id.recyclerHistory);
        // Robolectric does no layout pass, so measure and layout create the row views, and only
        // rows that fit the 1080 × 1920 box are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTime)).getText().toString());
        }
        return rows;
    }
}
