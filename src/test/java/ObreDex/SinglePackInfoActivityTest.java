/*
 * Checks the pack screen that opens after connecting: which tab the page extra selects and which
 * query each tab sends. It checks that a rebuild after turning keeps only the shown tab's
 * fragment. It also covers the dialog and exit on a lost link, and the resend timing of an
 * unanswered query. Each test gets one simulated pack in range from setUp, and tearDown resets it.
 * timeouts reads the app's broadcasts, while tabs, tab and tabTitles read the tab views.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alterio.myView.OlayComietDailog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglePackInfoActivityTest {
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
    public void thePageExtraChoosesTheFirstTabAndEachTabQueriesItsPage() {
        // page 1 selects the second tab, the live page, whose first queries are 0A01 and 0A02.
        Intent intent = pack.tapToConnect(BlePack.openScan()).putExtra("page", 1);
        Activity screen = BlePack.open(intent);
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        assertEquals(List.of("0A01", "0A02"), pack.words());
        assertEquals(List.of(screen.getString(R.string.huizongshuju), screen.getString(R.string.shishijiankong),
                screen.getString(R.string.lishishuju), screen.getString(R.string.canshushezhi),
                screen.getString(R.string.shebeixinxi)), tabTitles(screen));
        assertTrue(tab(screen, 1).isSelected());

        tab(screen, 0).performClick();
        // Tab 0 adds its own queries 0004 and 0A00 after the two already sent.
        BlePack.until(() -> pack.words().size() == 4, Duration.ofSeconds(5));
        assertEquals(List.of("0A01", "0A02", "0004", "0A00"), pack.words());
        assertTrue(tab(screen, 0).isSelected());
        assertEquals(screen.getString(R.string.huizongshuju), ((TextView) screen.findViewById(R.id.tvTitleHuizong)).getText().toString());
    }

    @Test
    public void turningThePhoneBuildsTheScreenAgainWithOnlyItsShownTab() {
        Intent intent = pack.tapToConnect(BlePack.openScan()).putExtra("page", 1);
        // setup runs create, start and resume, so the controller can later recreate the activity.
        ActivityController<SinglePackInfoActivity> turned = Robolectric.buildActivity(SinglePackInfoActivity.class, intent).setup();
        BlePack.until(() -> pack.words().size() == 2, Duration.ofSeconds(5));
        turned.recreate();
        AppFlow.idle();
        SinglePackInfoActivity screen = turned.get();
        // Only the shown tab's fragment is restored, not one per tab.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertTrue(tab(screen, 1).isSelected());
        assertEquals(screen.getString(R.string.lb_jibenxinxi), ((TextView) screen.findViewById(R.id.tvTitle1)).getText().toString());
        // The rebuilt activity is closed before tearDown resets the pack.
        turned.pause().stop().destroy();
    }

    @Test
    public void aLostLinkShowsTheDisconnectDialogWhoseConfirmClosesTheScreen() {
        Activity screen = pack.connectFrom(BlePack.openScan());
        // Dropping the link starts the disconnect path; the toast carries status 32 from the
        // simulated link.
        pack.link.drop();
        BlePack.until(() -> ShadowDialog.getLatestDialog() instanceof OlayComietDailog, Duration.ofSeconds(3));

        OlayComietDailog dialog = (OlayComietDailog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.devicediscontenttip), dialog.titleTv.getText().toString());
        assertEquals("disconnect,status:32", ShadowToast.getTextOfLatestToast());
        dialog.confirmBtn.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aQueryIsSentThreeTimesTenSecondsApartThenGivesUp() {
        // A silent pack never answers, so the first query, 0004, gets resent.
        pack.silent = true;
        Activity screen = pack.connectFrom(BlePack.openScan());
        assertEquals(List.of("0004"), pack.words());

        // Each 10 seconds of looper time brings one resend, up to three sends in all.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("0004", "0004"), pack.words());
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("0004", "0004", "0004"), pack.words());
        // There is no timeout yet after the third send; the broadcast comes only after another 10
        // seconds, with no fourth send.
        assertEquals(List.of(), timeouts());
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, pack.words().size());
        assertEquals(List.of(pack.address()), timeouts());
    }

    // the devices of the COMMAND_SEND_TIMEOUT broadcasts sent so far
    private static List<String> timeouts() {
        List<String> devices = new ArrayList<>();
        // Robolectric keeps every broadcast the application sent, so this lists all of them since
        // the test began, in order.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("COMMAND_SEND_TIMEOUT".equals(intent.getAction())) {
                devices.add(intent.getStringExtra("DEVICE_ID"));
            }
        }
        return devices;
    }

    // the tab views PackFragmentTabLayout made from the adapter, in order
    private static List<View> tabs(Activity screen) {
        // Child 1 of the tab layout holds one view per tab, in the adapter's order.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(1);
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            tabs.add(row.getChildAt(i));
        }
        return tabs;
    }

    private static View tab(Activity screen, int pos) {
        return tabs(screen).get(pos);
    }

    private static List<String> tabTitles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (View tab : tabs(screen)) {
            titles.add(((TextView) tab.findViewById(R.id.tab_text)).getText().toString());
        }
        return titles;
    }
}
