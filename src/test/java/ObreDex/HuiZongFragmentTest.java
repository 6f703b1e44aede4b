/*
 * Tests of the summary on the pack screen with two packs in range: a, the default pack, and b,
 * built from explicit values. Each test opens the scan, advertises a, connects to b and waits for
 * b's first two words, so the summary must come from the connected pack while another pack is
 * listed. The checks cover scaling, the highest and lowest cell and temperature, the SOC icon and
 * ring, a pull that asks again, and a pack address that hides the summary. Native graphics mode
 * lets the ring be drawn into a real bitmap.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuiZongFragmentTest {
    private BlePack a, b;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        BlePack.phoneReady();
        a = BlePack.inRange();
        // The values are key-value pairs, and cells and temperatures are comma-separated raw
        // values in order. So the highest cell is cell 3 (3321), the lowest is cell 4 (3298), and
        // sensors 3 and 4 (3012 and 2948) show as (raw − 2730) ÷ 10 = 28.2 and 21.8.
        b = BlePack.inRange("name", "PC08S050A-02", "mac", "A4:C1:38:5A:02:02", "serial", "PC24010200002",
                "cells", "3305,3310,3321,3298,3300,3302,3315,3301", "temps", "2990,2955,3012,2948",
                "current", "-1234", "remaining", "4100", "full", "5000", "design", "5200", "soc", "57", "soh", "96",
                "cycles", "34", "charged", "52000", "discharged", "48000");
    }

    @After
    public void tearDown() {
        BlePack.reset();
    }

    @Test
    public void theSummaryShowsWhatThePackReports() {
        open();
        assertEquals(List.of("0004", "0A00"), b.words());
        // Current -1234 and capacities 4100, 5000 and 5200 are shown x10 as -12340, 41000, 50000
        // and 52000, while the charged and discharged values of 52000 and 48000 are shown raw.
        assertEquals(List.of("SOC:57%", "96%", "-12340", "26450", "34", "1", "52000", "48000", "41000", "50000", "52000"),
                texts(R.id.tvSOC, R.id.tvSOH, R.id.tvHZdianliu, R.id.tvHZdianya, R.id.tvXHcishu, R.id.tvPackgeshu,
                        R.id.tvCDrongliang, R.id.tvFDrongliang, R.id.tvSYrongliang, R.id.tvCMrongliang, R.id.tvSJrongliang));
        // highest and lowest cell (pack, cell, mV) and temperature (pack, sensor, degC)
        assertEquals(List.of("1", "3", "3321", "1", "4", "3298", "1", "3", "28.2", "1", "4", "21.8"),
                texts(R.id.tvZGpack, R.id.tvZuiGaodizhi, R.id.tvZuiGaodianya, R.id.tvZuiDipack, R.id.tvZuiDidizhi,
                        R.id.tvZuiDidianya, R.id.tvZuiGaoWenpack, R.id.tvZuiGaoWendizhi, R.id.tvZuiGaowendu,
                        R.id.tvZuiDiWenpack, R.id.tvZuiDiWendizhi, R.id.tvZuiDiwendu));
        ImageView icon = screen.findViewById(R.id.imgCellIcon);
        assertEquals(R.drawable.img_pack_60, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the ring: 57 % of the circle clockwise from the top is drawn, so its right side is and its left side is not
        Bitmap ring = draw(screen.findViewById(R.id.circle_progress_bar));
        // One pixel is sampled near the right edge and one near the left, both at mid-height. A
        // clockwise sweep of 57 % from the top passes the right side (25 %) but not the left (75
        // %).
        int middle = ring.getHeight() / 2, edge = ring.getWidth() / 24;
        assertEquals(screen.getColor(R.color.pc_default_blue), ring.getPixel(ring.getWidth() - 1 - edge, middle));
        assertEquals(screen.getColor(R.color.color_hui), ring.getPixel(edge, middle));
    }

    @Test
    public void pullingTheSummaryDownAsksThePackAgain() throws Exception {
        open();
        // The state changes after connecting, so only a fresh request can bring 42 to the screen.
        b.state.put("soc", "42");
        pull(screen.findViewById(R.id.swipeLayouthiuzong));
        assertTrue(BlePack.until(() -> texts(R.id.tvSOC).equals(List.of("SOC:42%")), Duration.ofSeconds(5)));
        // The pull sends exactly one more 0A00.
        assertEquals(List.of("0004", "0A00", "0A00"), b.words());
        // the spinner goes a second after the pull
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeLayouthiuzong)).isRefreshing());
    }

    @Test
    public void aPackAtAnAddressOtherThan0Or1ShowsNoSummary() {
        b.state.put("addr", "2");
        open();
        // The pack is asked the same two words as before; only the shown values turn to --.
        assertEquals(List.of("0004", "0A00"), b.words());
        assertEquals(List.of("SOC:--", "--", "--", "--"), texts(R.id.tvSOC, R.id.tvSOH, R.id.tvHZdianya, R.id.tvZuiGaodianya));
    }

    // the pack screen of pack b, connected from the search with pack a listed too, once its summary came
    private void open() {
        ScanBLEByCtrActivity scan = BlePack.openScan();
        // a advertises before b connects, so the scan list holds both packs.
        a.advertise();
        screen = b.connectFrom(scan);
        BlePack.until(() -> b.words().size() == 2, Duration.ofSeconds(5));
    }

    private List<String> texts(int... ids) {
        List<String> texts = new java.util.ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Draws the view at its laid-out size, so the view must already have a non-zero width and
     * height, or createBitmap throws.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // A finger pulling the layout down from its top. The layout starts refreshing and calls its listener at the end of
    // its spinner's view animation, which Robolectric does not run; the listener is called as that end would.
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // All events share the down time t, and each y step doubles as a time offset of one
        // millisecond per pixel.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(layout.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout, read by reflection; getDeclaredField
        // throws NoSuchFieldException if the class has no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
