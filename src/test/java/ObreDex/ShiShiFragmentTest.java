/*
 * Checks the live-data pages of a pack screen opened on tab 1 against a simulated pack with fixed
 * readings: the basic page, the cells page with its voltmeter, the status-bit page and the
 * product-info page. setUp puts two packs in range and advertises the first while tapping the
 * second. It waits for the first two query words, so every test starts with 0A01 and 0A02
 * answered. Tests that change page wait for a third word and check which page sent it. texts,
 * cells and balancing read the shown values back from views and grid adapters.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.data.ChanPinDataInfo;
import ObreDex.data.FirstDataAnalysisHelper;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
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
public class ShiShiFragmentTest {
    /**
     * b is the pack under test; a only advertises, so the scan list holds another device beside
     * it.
     */
    private BlePack b;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        BlePack.phoneReady();
        BlePack a = BlePack.inRange();
        // Raw readings: cell voltages in mV, temperatures that the screen shows as (value - 2730)
        // / 10, and status words as bit sets.
        b = BlePack.inRange("name", "PC08S050A-02", "mac", "A4:C1:38:5A:02:02", "serial", "PC24010200002",
                "cells", "3305,3310,3321,3298,3300,3302,3315,3301", "temps", "2990,2955,3012,2948",
                "mosTemp", "3001", "ambientTemp", "2952", "current", "-1234", "remaining", "4100", "full", "5000",
                "design", "5200", "soc", "57", "soh", "96", "cycles", "34", "charged", "52000", "discharged", "48000",
                "protect1", "5", "protect2", "128", "fault", "8", "alarm1", "65", "cert", "0", "balance", "5",
                "indicator", "128", "chargeMos", "1", "dischargeMos", "0", "control", "41", "bmsSn", "BMS2401020002");
        ScanBLEByCtrActivity scan = BlePack.openScan();
        a.advertise();
        screen = BlePack.open(b.tapToConnect(scan).putExtra("page", 1));
        BlePack.until(() -> b.words().size() == 2, Duration.ofSeconds(5));
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void theBasicPageShowsTheLiveValuesWithTheHighestAndLowestCellAndSensor() {
        assertEquals(List.of("0A01", "0A02"), b.words());
        // Current and capacities show ten times their raw value, e.g. current -1234 as -12340 and
        // remaining 4100 as 41000; cycles and the charged and discharged totals show as read.
        assertEquals(List.of("SOC:57%", "96%", "-12340", "26450", "34", "230", "-12340", "41000", "50000", "52000", "52000", "48000"),
                texts(R.id.tvSOC, R.id.tvSOH, R.id.tvPackdianliu, R.id.tvPackdianya, R.id.tvXHcishu, R.id.tvZongYa,
                        R.id.tvDianLiu, R.id.tvSYrongliang, R.id.tvCMrongliang, R.id.tvSJrongliang, R.id.tvCDianrongliang,
                        R.id.tvFDrongliang));
        // Cell 3 (3321 mV) is highest and cell 4 (3298 mV) is lowest, numbered from 1; sensor 3 at
        // 3012 shows (3012 - 2730) / 10 = 28.2 and sensor 4 at 2948 shows 21.8; MOS 3001 and
        // ambient 2952 give 27.1 and 22.2.
        assertEquals(List.of("3", "3321", "4", "3298", "3", "28.2", "4", "21.8", "27.1", "22.2"),
                texts(R.id.tvZuiGaodizhi, R.id.tvZuiGaodianya, R.id.tvZuiDidizhi, R.id.tvZuiDidianya, R.id.tvZuiGaoWendizhi,
                        R.id.tvZuiGaowendu, R.id.tvZuiDiWendizhi, R.id.tvZuiDiwendu, R.id.tvMOSwendu, R.id.tvHuanJingwendu));
    }

    @Test
    public void theCellsPageListsEveryCellAndSensorAndTurnsTheVoltmeter() {
        // Opening the cells page sends one more query.
        screen.findViewById(R.id.tvTitle2).performClick();
        BlePack.until(() -> b.words().size() == 3, Duration.ofSeconds(5));
        // Another second of looper time lets work posted after the reply finish before views are
        // read.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("0A01", "0A02", "0A02"), b.words());
        // The pack total 26450 also turns the needle: 26450 / 80000 * 270 + 45 is about 134.27
        // degrees.
        assertEquals(List.of("8", "26450"), texts(R.id.tvDianxingeshu, R.id.tvPackzongyazhi));
        assertEquals(List.of("1 3305mv", "2 3310mv", "3 3321mv", "4 3298mv", "5 3300mv", "6 3302mv", "7 3315mv", "8 3301mv"),
                cells(R.id.gridView, R.id.tvNumber, R.id.tvValue));
        // Only four sensors report, so T5 to T8 show --; T1 is (2990 - 2730) / 10 = 26.0.
        assertEquals(List.of("T1 26.0℃", "T2 22.5℃", "T3 28.2℃", "T4 21.8℃", "T5 --", "T6 --", "T7 --", "T8 --"),
                cells(R.id.gridViewTemper, R.id.tvNumber, R.id.tvValue));
        // 0..80000 mV turns the needle from 45 to 315 degrees; the pack voltage is 26450 mV, as shown
        assertEquals(26450 / 80000f * 270 + 45, screen.findViewById(R.id.imgZhiZhen).getRotation(), 0.01);
    }

    @Test
    public void theStatusPageShowsTheSetBits() {
        screen.findViewById(R.id.tvTitle3).performClick();
        BlePack.until(() -> b.words().size() == 3, Duration.ofSeconds(5));

        // 0A03 is the status page's query.
        assertEquals("0A03", b.words().get(2));
        // 3 is the count of set protection bits: protect1 5 has bits 0 and 2, and protect2 128 has
        // bit 7.
        assertEquals(screen.getString(R.string.baohuzhuangtai) + " 3 ", texts(R.id.tvbaohu).get(0));
        assertEquals(List.of(s(R.string.dantiguoyabaohu), s(R.string.zongyaguoyabaohu), s(R.string.chongman)),
                cells(R.id.gridViewbaohu, R.id.tvValue));
        // fault 8 has only bit 3 set, which gives one fault name.
        assertEquals(List.of(s(R.string.flashguzhang)), cells(R.id.gridViewguzhang, R.id.tvValue));
        assertEquals(List.of(s(R.string.dantiguoyagaojin)), cells(R.id.gridViewgaojing, R.id.tvValue));
        assertEquals(screen.getString(R.string.renzhengguzhang) + screen.getString(R.string.wu), texts(R.id.tvrenzheng).get(0));
        // balance 5 sets bits 0 and 2, so cells 1 and 3 of eight are checked.
        assertEquals(List.of(true, false, true, false, false, false, false, false), balancing());
        // indicator: heater film and CFET on; control: buzzer on, limit level low, LED alarm off
        assertEquals(List.of("On", "Off", "On", "Off"),
                texts(R.id.cbjiaremozhishi, R.id.cbdfetzhishi, R.id.cbcfetzhishi, R.id.cbxianliuzhishi));
        assertEquals(List.of("On", "low", "Off", "On", "Off"),
                texts(R.id.cbfengmingqi, R.id.cbxianliudangwei, R.id.cbledgaojing, R.id.cbchongdianxianliu, R.id.cbceshimoshi));
        // The heater-film indicator is a CheckBox whose checked state follows the same bit as its
        // On text.
        assertTrue(((CheckBox) screen.findViewById(R.id.cbjiaremozhishi)).isChecked());
    }

    @Test
    public void theProductInfoPageKeepsThePacksIdentity() {
        ((SinglePackInfoActivity) screen).setSSViewPagerNumber(3);
        // Moving the pager to page 3 sends the product-info query 0A04 as the third word.
        BlePack.until(() -> b.words().size() == 3, Duration.ofSeconds(5));

        assertEquals("0A04", b.words().get(2));
        // The parsed reply is kept by FirstDataAnalysisHelper per device address under key 01;
        // each field is trimmed before it is compared.
        ChanPinDataInfo info = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(b.address()).getChanpin_data_HashMap().get("01");
        assertEquals(List.of("P16S100A", "P16S100A-21939-1.40", "BMS2401020002", "PACK2401010001", "PC-BMS-PROTOCOL-V1.0"),
                List.of(info.getStrYingjianBB().trim(), info.getStrRuanjianBB().trim(), info.getStrBMSSN().trim(),
                        info.getStrPackSN().trim(), info.getStrPackXieYiBB().trim()));
    }

    private String s(int id) {
        return screen.getString(id);
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }

    // the visible texts of each cell of a grid, joined by spaces
    private List<String> cells(int gridId, int... textIds) {
        GridView grid = screen.findViewById(gridId);
        ListAdapter adapter = grid.getAdapter();
        List<String> cells = new ArrayList<>();
        // getView gets no recycled view, so each cell is built fresh from the adapter's data,
        // whatever the grid has laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            List<String> texts = new ArrayList<>();
            for (int id : textIds) {
                TextView text = cell.findViewById(id);
                // Hidden or gone texts are skipped; a cell with none visible gives an empty
                // string.
                if (text.getVisibility() == View.VISIBLE) {
                    texts.add(text.getText().toString());
                }
            }
            cells.add(String.join(" ", texts));
        }
        return cells;
    }

    /**
     * One Boolean per balancing cell, read from the checkbox of each freshly built cell.
     */
    private List<Boolean> balancing() {
        GridView grid = screen.findViewById(R.id.gridViewjunheng);
        List<Boolean> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(((CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox)).isChecked());
        }
        return cells;
    }
}
