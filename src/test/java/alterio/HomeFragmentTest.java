package alterio;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.SinglePackInfoActivity;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.cloud.Cloud;
import java.time.Duration;
import standin.pack.Pack;
import standin.pack.PackCloud;
import standin.pack.PackLan;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void close() {
        WifiFlow.close();
    }

    private static String row(MainActivity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theBoundPacksShowWithTheirStateAndFollowItsPushes() throws Exception {
        String phone = WifiFlow.phone();
        PackCloud pack = WifiFlow.bind(phone, WifiFlow.pack());
        MainActivity main = WifiFlow.signIn(phone);
        assertEquals(View.GONE, main.findViewById(R.id.llNoDev).getVisibility());
        assertEquals(pack.pack.state.get("deviceName"), row(main, 0, R.id.tvMac));
        assertEquals(main.getString(R.string.zai_xian), row(main, 0, R.id.tvState));
        Cloud.get().deviceOffline(pack.iotId);
        WifiFlow.settle();
        assertEquals(main.getString(R.string.li_xian), row(main, 0, R.id.tvState));
    }

    /** Taps the pack's row and returns the pack screen it opens once the open path has run. */
    private static Activity open(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 400 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return WifiFlow.build(shadowOf(main).getNextStartedActivity());
    }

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
        try (PackLan lan = new PackLan(pack, "127.0.0.1")) {
            Activity screen = open(WifiFlow.signIn(phone));
            assertTrue(screen instanceof SinglePackInfoActivity);
            assertFalse(((SinglePackInfoActivity) screen).isCtrTypeBLE());
            assertTrue(DemoApplication.getInstance().istcpmode);
            assertSummaryOf(pack, screen);
        }
    }

    @Test
    public void withoutALanAnswerThePackIsControlledThroughTheCloud() throws Exception {
        String phone = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        WifiFlow.bind(phone, pack);
        Activity screen = open(WifiFlow.signIn(phone));
        assertFalse(DemoApplication.getInstance().istcpmode);
        assertSummaryOf(pack, screen);
    }

    @Test
    public void anEmptyAccountShowsTheAddButton() throws Exception {
        MainActivity main = WifiFlow.signIn(WifiFlow.phone());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoDev).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_vdevice_panel).getVisibility());
    }
}
