/*
 * Drives sharing a pack by QR code between two accounts, using the Backend started in setUp. The
 * owner's share screen renders a QR bitmap, and QrScan saves it as a picture. A second account,
 * signed in afterwards, scans that picture. Codes the cloud does not accept must add nothing and
 * show a toast. Native graphics mode gives the QR bitmap real pixels to read back.
 */
package alterio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.QrScan;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;
import standin.pack.Pack;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentQrTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppFlow.setGranted(true, null);
    }

    @After
    public void close() {
        WifiFlow.close();
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.my_vdevice_panel);
    }

    @Test
    public void theShareCodeOfAPackReadByASecondAccountAddsThePackToItsList() throws Exception {
        String owner = WifiFlow.phone(), friend = WifiFlow.phone();
        Pack pack = WifiFlow.pack();
        WifiFlow.bind(owner, pack);
        MainActivity main = WifiFlow.signIn(owner);
        // Long-pressing the first row opens the pack's menu dialog, and its share entry starts the
        // share screen.
        list(main).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgShare).performClick();
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent is built into a running activity so its QR image can be read.
        Activity share = WifiFlow.build(shadowOf(main).getNextStartedActivity());
        File shown = QrScan.picture(((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgQrCode)).getDrawable()).getBitmap());
        // Ends the owner's session before the friend signs in on the same app.
        WifiFlow.close();

        MainActivity other = WifiFlow.signIn(friend);
        // The friend starts with an empty list, so the single row seen later can only come from
        // the scan.
        assertEquals(0, list(other).getAdapter().getItemCount());
        QrScan.scan(other, shown);
        // Settled twice, so that work queued by the first round also finishes before the toast and
        // the list are read.
        WifiFlow.settle();
        WifiFlow.settle();
        assertEquals(other.getString(R.string.saomatianjia), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(other).getAdapter().getItemCount());
        // The friend's new row names the owner's pack by its device name.
        assertEquals(pack.state.get("deviceName"), ((TextView) list(other).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvMac)).getText().toString());
    }

    @Test
    public void aCodeThatIsNoShareCodeOfTheCloudAddsNothing() throws Exception {
        MainActivity main = WifiFlow.signIn(WifiFlow.phone());
        // A code that is not taken as a share code is refused with the wuxiao_erweima toast.
        QrScan.scan(main, QrScan.picture("PC24010200002"));
        WifiFlow.settle();
        assertEquals(main.getString(R.string.wuxiao_erweima), ShadowToast.getTextOfLatestToast());

        QrScan.scan(main, QrScan.picture("THING_SHARE_0000"));
        WifiFlow.settle();
        // The second code is sent on, and the toast shows the cloud's code 400 joined directly to
        // its message, with no separator.
        assertEquals("400invalid share code", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(main).getAdapter().getItemCount());
    }
}
