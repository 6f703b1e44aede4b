/*
 * Checks the message tab. Push messages stored for several accounts in the local PushMsgInfoDao
 * must list only the signed-in account's, newest first. The rows are written and the database is
 * closed before sign-in, so the screen reads them from storage.
 */
package alterio;

import static org.junit.Assert.assertEquals;

import alterio.dao.PushMessageCache;
import alterio.dao.PushMsgInfoDao;
import android.widget.ListView;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void close() {
        WifiFlow.close();
    }

    private static PushMessageCache message(String title, String time, String account) {
        // Every row shares the first argument 1, the body and the device; only the title, time and
        // account differ.
        return new PushMessageCache(1, title, "Cell 3 over voltage", time, "PCBMS240101", account);
    }

    private static String title(ListView list, int position) {
        // getView with no recycled view builds a fresh row whose title can be read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void theAccountsMessagesShowNewestFirst() throws Exception {
        String phone = WifiFlow.phone();
        PushMsgInfoDao store = new PushMsgInfoDao(RuntimeEnvironment.getApplication());
        store.insertSingleData(message("Alarm 1", "2024-03-01 08:00:00", phone));
        // This message belongs to another phone and falls between the other two in time, so
        // showing it would break both the count and the order.
        store.insertSingleData(message("Other account", "2024-03-01 09:00:00", WifiFlow.phone()));
        store.insertSingleData(message("Alarm 2", "2024-03-02 10:30:00", phone));
        store.closeDb();
        MainActivity main = WifiFlow.signIn(phone);
        main.findViewById(R.id.tvTabMessage).performClick();
        AppFlow.idle();
        ListView list = main.findViewById(R.id.lvMessage);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alarm 2", title(list, 0));
        assertEquals("Alarm 1", title(list, 1));
    }
}
