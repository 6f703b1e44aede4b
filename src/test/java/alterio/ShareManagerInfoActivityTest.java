/*
 * Drives the share manager screen through a whole owner session. A pack is bound to one phone
 * account and shared with a second, then the owner signs in and opens the screen. The test reads
 * each rendered row as a "user role revocable" string, revokes the friend through the row's cancel
 * button and its confirm dialog, shares with a third account, and comes back to see the list
 * reloaded. Exceptions thrown on any thread during the test are collected and must end up empty.
 */
package alterio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.pack.PackCloud;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerInfoActivityTest {

    /** What would end the app on a phone: an exception no thread catches (the cloud answers on its own thread). */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void watch() {
        // The previous default handler is kept so close can put it back; otherwise later tests in
        // the same JVM would keep feeding this instance's list.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void close() {
        WifiFlow.close();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** The share manager of the pack as the signed-in owner opens it: the pack's names and the list it starts with. */
    private static ShareManagerInfoActivity open(PackCloud pack) {
        // The shareList extra is always empty, so every row the test reads was loaded by the
        // screen after it opened, not passed in.
        return (ShareManagerInfoActivity) WifiFlow.build(new Intent(DemoApplication.getInstance(), ShareManagerInfoActivity.class)
                .putExtra("shareList", new ArrayList<>()).putExtra("nickName", "Garage")
                .putExtra("deviceID", pack.pack.state.get("deviceName")).putExtra("deviceIotID", pack.iotId));
    }

    /** The rows: user, role, and whether the row offers to revoke. */
    private static List<String> rows(ShareManagerInfoActivity screen) {
        ListView list = screen.findViewById(R.id.device_list);
        // A ListView creates its child rows only on measure and layout; the 1080x1920 bounds
        // decide how many rows exist, and getChildCount sees only those.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // For example, the owner's row reads the yong_hu text, the phone, a space, the
            // guanli_yuan text, then " false" because its cancel view is not visible.
            rows.add(((TextView) row.findViewById(R.id.tvDeviceName)).getText() + " " + ((TextView) row.findViewById(R.id.tvUserType)).getText()
                    + " " + (row.findViewById(R.id.tvCancel).getVisibility() == View.VISIBLE));
        }
        return rows;
    }

    @Test
    public void theOwnerSeesTheAccountsThePackIsSharedWithAndRevokesOne() throws Exception {
        String owner = WifiFlow.phone(), friend = WifiFlow.phone();
        PackCloud pack = WifiFlow.bind(owner, WifiFlow.pack());
        WifiFlow.share(owner, pack, friend);
        WifiFlow.signIn(owner);
        ShareManagerInfoActivity screen = open(pack);
        WifiFlow.settle();
        String user = screen.getString(R.string.yong_hu);
        // The owner comes first and cannot be revoked; the friend comes second with the cancel
        // view shown.
        assertEquals(List.of(user + owner + " " + screen.getString(R.string.guanli_yuan) + " false",
                user + friend + " " + screen.getString(R.string.fenxiang_zhe) + " true"), rows(screen));
        assertEquals(screen.getString(R.string.she_bei2) + "Garage", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());

        ((ListView) screen.findViewById(R.id.device_list)).getChildAt(1).findViewById(R.id.tvCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        WifiFlow.settle();
        assertEquals(screen.getString(R.string.chexiao_chenggong), ShadowToast.getTextOfLatestToast());
        // Only the owner's row is left after the cloud answered.
        assertEquals(1, rows(screen).size());

        String other = WifiFlow.phone();
        WifiFlow.share(owner, pack, other);
        // Coming back plus settling reloads the list, so the third account now stands where the
        // revoked friend was.
        WifiFlow.comeBack(screen);
        WifiFlow.settle();
        assertEquals(List.of(user + owner + " " + screen.getString(R.string.guanli_yuan) + " false",
                user + other + " " + screen.getString(R.string.fenxiang_zhe) + " true"), rows(screen));
        // No thread threw anything during the whole flow.
        assertEquals(List.of(), crashes);
    }
}
