/*
 * Checks the screen shown after provisioning. On success it shows the device address and a default
 * name, saves an edited name and finishes, and the main page's device panel then lists the pack
 * under that name. On failure it shows the code and message from the intent and a retry button
 * that closes the screen.
 */
package alterio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alterio.HomeFragment;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.pack.PackCloud;

@RunWith(RobolectricTestRunner.class)
public class ConfigResultActivityTest {

    @After
    public void close() {
        WifiFlow.close();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theNameGivenToTheBoundPackShowsInTheList() throws Exception {
        String phone = WifiFlow.phone();
        MainActivity main = WifiFlow.signIn(phone);
        PackCloud bound = WifiFlow.bind(phone, WifiFlow.pack());
        // The screen gets the bound pack's address and iotId through these extras.
        Activity result = WifiFlow.build(new Intent(main, ConfigResultActivity.class).putExtra("isBindSuccess", true)
                .putExtra("strDevID", bound.pack.address()).putExtra("strIotId", bound.iotId));
        assertEquals(bound.pack.address(), text(result, R.id.tvDevID));
        // The name field starts as "SmartBMS".
        assertEquals("SmartBMS", text(result, R.id.edName));
        ((EditText) result.findViewById(R.id.edName)).setText("Garage");
        result.findViewById(R.id.btnNext).performClick();
        // The screen finishes after the name is saved; settling lets the main page's list reload
        // before it is read.
        AppFlow.waitFor(result::isFinishing);
        WifiFlow.settle();
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        // The holder at position 0 exists only because the RecyclerView has laid that row out.
        assertEquals("Garage", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.device_panel_name)).getText().toString());
        // The home fragment's page tag is set to the new pack's iotId.
        assertEquals(bound.iotId, HomeFragment.Companion.getInstance().getPagetag());
    }

    @Test
    public void aFailureShowsItsCodeAndMessageAndRetryGoesBack() throws Exception {
        MainActivity main = WifiFlow.signIn(WifiFlow.phone());
        // A failure passes its code and message through the intent, and the screen shows them as
        // given.
        Activity result = WifiFlow.build(new Intent(main, ConfigResultActivity.class).putExtra("isBindSuccess", false)
                .putExtra("strFailCode", "-999").putExtra("strFailMsg", main.getString(R.string.peiwangchaoshi)));
        assertEquals(main.getString(R.string.tianjiashibai), text(result, R.id.tvBindResult));
        assertEquals("-999", text(result, R.id.tvFailCode));
        assertEquals(main.getString(R.string.peiwangchaoshi), text(result, R.id.tvFailMsg));
        assertEquals(main.getString(R.string.chognshi), text(result, R.id.btnNext));
        result.findViewById(R.id.btnNext).performClick();
        // Retry finishes the screen at once, with no wait needed.
        assertTrue(result.isFinishing());
    }
}
