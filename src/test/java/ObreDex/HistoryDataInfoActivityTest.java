/*
 * One Robolectric test that goes from the history tab (tab 2) to the record detail screen. It
 * reads two records from the pack, lays out the list, taps the second row and opens the activity
 * that the tap started. The detail screen is then checked against that record: its text fields,
 * the cell and temperature grids, the protection, fault and alarm grids, and the eight indicator
 * boxes.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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

@RunWith(RobolectricTestRunner.class)
public class HistoryDataInfoActivityTest {
    private BlePack pack;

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
    public void aTappedRecordOpensInDetail() {
        Activity screen = pack.connectFrom(BlePack.openScan());
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        BlePack.showTab(screen, 2);
        // The query is made only after the tab's own first request, the third word, has gone out.
        BlePack.until(() -> pack.words().size() == 3, Duration.ofSeconds(5));
        ((EditText) screen.findViewById(R.id.edReadCount)).setText("2");
        screen.findViewById(R.id.btnQuery).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerHistory);
        assertTrue(BlePack.until(() -> list.getAdapter().getItemCount() == 2, Duration.ofSeconds(5)));
        // Robolectric lays nothing out by itself, so measure and layout make the RecyclerView
        // create its row views; getChildAt(1) is then the second record.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.llHistory).performClick();

        // The tap only records the started Intent, and BlePack.open turns it into the detail
        // activity.
        Activity detail = BlePack.open(shadowOf(screen).getNextStartedActivity());
        // This record is uploaded in LiShiFragmentTest with remaining and full capacity of 9500
        // and 10000, which appear here x10 as 95000 and 100000.
        assertEquals(List.of("2024-01-01 12:00:00", "1200", "5345", "95000", "100000", "11"), texts(detail, R.id.tvTime,
                R.id.tvDianliu, R.id.tvZongya, R.id.tvShengyu, R.id.tvChongman, R.id.tvXunhuan));
        List<String> cells = items(detail, R.id.gridViewDianya);
        assertEquals(16, cells.size());
        assertEquals(List.of("3340mv", "3342mv"), cells.subList(0, 2));
        // Raw temperatures 2990, 2995, 2998 and 2985 are shown as (raw − 2730) ÷ 10, so 2990 gives
        // 26.0℃.
        assertEquals(List.of("26.0℃", "26.5℃", "26.8℃", "25.5℃"), items(detail, R.id.gridViewWendu));
        assertEquals(List.of(detail.getString(R.string.chongman)), items(detail, R.id.gridViewBaohu));
        assertEquals(List.of(), items(detail, R.id.gridViewGuzhang));
        assertEquals(List.of(), items(detail, R.id.gridViewGaojing));
        // indicator 06: CFET and DFET on, the rest off
        List<Boolean> checked = new ArrayList<>();
        for (int id : new int[]{R.id.cbxianliuzhishi, R.id.cbcfetzhishi, R.id.cbdfetzhishi, R.id.cbpackgongdian,
                R.id.cbchongdianqifanjie, R.id.cbacin, R.id.cbguanji, R.id.cbjiaremozhishi}) {
            checked.add(((CheckBox) detail.findViewById(id)).isChecked());
        }
        assertEquals(List.of(false, true, true, false, false, false, false, false), checked);
        assertEquals("On", ((CheckBox) detail.findViewById(R.id.cbcfetzhishi)).getText().toString());
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> items(Activity activity, int id) {
        GridView grid = activity.findViewById(id);
        List<String> items = new ArrayList<>();
        // Reads the grid adapter's items rather than its child views, so no layout pass is needed.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add((String) grid.getAdapter().getItem(i));
        }
        return items;
    }
}
