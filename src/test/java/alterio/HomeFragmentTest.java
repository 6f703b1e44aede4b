/*
 * Checks the home list of packs bound to a cloud account, starting from a signed-in MainActivity,
 * against a simulated cloud and packs. Each test binds packs through WifiFlow and signs in, then
 * acts on rows and checks the list, the pack screen opened from it, or the LAN link. row and
 * rowView read a laid-out row of the device list, and menu opens a row's long-press menu.
 * WifiFlow.close runs after each test to end what the flow opened.
 */
package alterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.SinglePackInfoActivity;
import alterio.accountInfo.MyLoginActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.BlePack;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.net.Socket;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.cloud.Cloud;
import standin.pack.Pack;
import standin.pack.PackCloud;
import standin.pack.PackLan;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void close() {
        WifiFlow.close();
    }

    /**
     * Reads one text of the row at position; the row must be laid out, since
     * findViewHolderForAdapterPosition returns null for a row that is not.
     */
    private static String row(MainActivity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theBoundPacksShowWithTheirStateAndFollowItsPushes() throws Exception {
        String phone = WifiFlow.phone();
        PackCloud pack = WifiFlow.bind(phone, WifiFlow.pack());
        MainActivity main = WifiFlow.signIn(phone);
        // With one bound pack, the empty-state view is hidden and the row shows the pack's
        // deviceName as its tvMac text.
        assertEquals(View.GONE, main.findViewById(R.id.llNoDev).getVisibility());
        assertEquals(pack.pack.state.get("deviceName"), row(main, 0, R.id.tvMac));
        assertEquals(main.getString(R.string.zai_xian), row(main, 0, R.id.tvState));
        // A cloud offline push must turn the row's state to offline once the work has settled.
        Cloud.get().deviceOffline(pack.iotId);
        WifiFlow.settle();
        assertEquals(main.getString(R.string.li_xian), row(main, 0, R.id.tvState));
        // A second pack bound after sign-in appears only after a refresh, which gives two rows.
        WifiFlow.bind(phone, WifiFlow.pack());
        main.findViewById(R.id.tvRefresh).performClick();
        WifiFlow.settle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.my_vdevice_panel)).getAdapter().getItemCount());
    }

    /**
     * Waits for SOH to show the pack's soh with a percent sign, then checks the cycle count, so
     * the summary must come from this pack's data.
     */
    private static void assertSummaryOf(Pack pack, Activity screen) throws Exception {
        TextView soh = screen.findViewById(R.id.tvSOH);
        AppFlow.waitFor(() -> soh.getText().toString().equals(pack.state.get("soh") + "%"));
        assertEquals(pack.state.get("cycles"), ((TextView) screen.findViewById(R.id.tvXHcishu)).getText().toString());
    }

    @Test
    public void aPackOnTheLanIsControlledOverTcp() throws Exception {
        String phone = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        WifiFlow.bind(phone, pack);
        // With the pack listening on the loopback address, the pack screen must be the non-BLE
        // SinglePackInfoActivity and the app must be in TCP mode.
        try (PackLan lan = new PackLan(pack, "127.0.0.1")) {
            Activity screen = WifiFlow.openPack(WifiFlow.signIn(phone));
            assertTrue(screen instanceof SinglePackInfoActivity);
            assertFalse(((SinglePackInfoActivity) screen).isCtrTypeBLE());
            assertTrue(DemoApplication.getInstance().istcpmode);
            assertSummaryOf(pack, screen);
        }
    }

    @Test
    public void aLanLinkLostWhileThePackIsAwayIsMadeAgainOnceItIsBack() throws Exception {
        String phone = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        WifiFlow.bind(phone, pack);
        DemoApplication app = DemoApplication.getInstance();
        try (PackLan lan = new PackLan(pack, "127.0.0.1")) {
            MainActivity main = WifiFlow.signIn(phone);
            WifiFlow.openPack(main);
            WifiFlow.cover(main);
            assertTrue(app.istcpmode);
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // Reports a connected Wi-Fi network and broadcasts the connectivity change while the
            // LAN link is up.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.getPackageName()));
            // The condition never holds, so this call only lets four seconds pass.
            BlePack.until(() -> false, Duration.ofSeconds(4)); // the screen's LAN search on the new network ends
        }
        // the pack is away: the link drops and a try to make it again fails
        assertTrue(BlePack.until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                sent.getIntExtra("BROADCAST_UPDATE_LAN_STATUS_INFO_CODE", 0) == -3), Duration.ofSeconds(10)));
        // Leaving the try closed the pack's listener: TCP mode must be off once a broadcast with
        // code -3 has gone out.
        assertFalse(app.istcpmode);
        // A listener for the same pack, back on the loopback address, must bring TCP mode back
        // within 15 s; the flow is closed inside the try so that it ends before the listener does.
        try (PackLan back = new PackLan(pack, "127.0.0.1")) {
            assertTrue(BlePack.until(() -> app.istcpmode, Duration.ofSeconds(15)));
            WifiFlow.close();
        }
    }

    @Test
    public void aPackWhoseLanLinkAnotherPhoneHoldsIsControlledThroughTheCloud() throws Exception {
        String phone = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        WifiFlow.bind(phone, pack);
        // Another client connects to port 8888 and writes APP first; the sleep gives the pack side
        // time to take that link before the app tries.
        try (PackLan lan = new PackLan(pack, "127.0.0.1"); Socket other = new Socket("127.0.0.1", 8888)) {
            other.getOutputStream().write("APP".getBytes());
            Thread.sleep(200);
            Activity screen = WifiFlow.openPack(WifiFlow.signIn(phone));
            // With the LAN link held by the other client, the app must stay out of TCP mode and
            // still show this pack's summary.
            assertFalse(DemoApplication.getInstance().istcpmode);
            assertSummaryOf(pack, screen);
        }
    }

    private static View rowView(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.my_vdevice_panel)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the row and picks an entry of the menu it offers. */
    private static void menu(MainActivity main, int entry) {
        // The long press opens a dialog, and the entry is looked up in the latest dialog, so no
        // other dialog may open in between.
        rowView(main, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renamingAPackThroughATapOnOkShowsTheNewName() throws Exception {
        String phone = WifiFlow.phone();
        WifiFlow.bind(phone, WifiFlow.pack());
        MainActivity main = WifiFlow.signIn(phone);
        menu(main, R.id.imgSetName);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.areaName)).setText("Garage");
        AppFlow.idle();
        View ok = rename.findViewById(R.id.confirm_btn);
        // A zero width would mean the button had no layout, and the computed center would miss it.
        assertTrue(ok.getWidth() > 0);
        int[] at = new int[2];
        ok.getLocationInWindow(at);
        // The down and up events go at the button's center in window coordinates, through the
        // dialog's decor view, so the button is reached by touch dispatch rather than
        // performClick.
        float x = at[0] + ok.getWidth() / 2f, y = at[1] + ok.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rename.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rename.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The row must show the new name once the rename reaches the list.
        AppFlow.waitFor(() -> row(main, 0, R.id.device_panel_name).equals("Garage"));
    }

    @Test
    public void deletingAPackUnbindsItAndLeavesTheEmptyState() throws Exception {
        String phone = WifiFlow.phone();
        WifiFlow.bind(phone, WifiFlow.pack());
        MainActivity main = WifiFlow.signIn(phone);
        menu(main, R.id.imgDelete);
        // Confirming in the delete dialog must unbind the pack, leaving the empty state with no
        // rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppFlow.waitFor(() -> main.findViewById(R.id.llNoDev).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.my_vdevice_panel)).getAdapter().getItemCount());
    }

    @Test
    public void draggingAPackBelowTheNextStoresTheNewOrder() throws Exception {
        String phone = WifiFlow.phone();
        Pack first = WifiFlow.pack(), second = WifiFlow.pack();
        WifiFlow.bind(phone, first);
        WifiFlow.bind(phone, second);
        MainActivity main = WifiFlow.signIn(phone);
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        View top = rowView(main, 0), next = rowView(main, 1);
        // The drag starts at the first row's vertical center and ends at the second row's bottom
        // edge, at the row's horizontal center.
        float x = top.getWidth() / 2f, from = top.getTop() + top.getHeight() / 2f, to = next.getBottom();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Holding past the long-press timeout starts the drag; the long press also opens the row
        // menu, which is dismissed here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        ShadowDialog.getLatestDialog().dismiss();
        // the first move hands the gesture to the drag, the second moves the row
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WifiFlow.settle();
        WifiFlow.settle();
        // The second pack must now be first, and still be first after closing and signing in
        // again, so the order was stored and not only shown.
        assertEquals(second.state.get("deviceName"), row(main, 0, R.id.tvMac));
        WifiFlow.close();
        assertEquals(second.state.get("deviceName"), row(WifiFlow.signIn(phone), 0, R.id.tvMac));
    }

    @Test
    public void aSessionTheCloudNoLongerKnowsLeadsBackToTheLogin() throws Exception {
        String phone = WifiFlow.phone();
        WifiFlow.bind(phone, WifiFlow.pack());
        MainActivity main = WifiFlow.signIn(phone);
        // The cloud forgets the session; the next refresh must start the login screen, finish the
        // main screen and clear the auto-login setting.
        Cloud.get().signOut();
        main.findViewById(R.id.tvRefresh).performClick();
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(DemoApplication.getInstance().getBooleanBySharedPreferences("SHARED_AUTO_LOGIN"));
    }
}
