/*
 * Opens the manuals screen through the Wi-Fi flow and waits for the backend's file list. It
 * filters the list by a search term and checks that tapping the match starts the web page with
 * that file's link and name. close resets the Wi-Fi flow after each test.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShebeishouceActivityTest {

    @After
    public void close() {
        WifiFlow.close();
    }

    @Test
    public void aManualFoundBySearchOpensInTheWebPage() throws Exception {
        ShebeishouceActivity manuals = (ShebeishouceActivity) WifiFlow.build(
                new Intent(RuntimeEnvironment.getApplication(), ShebeishouceActivity.class));
        RecyclerView list = manuals.findViewById(R.id.recycleviewshouce);
        // Both files of the backend's list must be loaded before filtering starts.
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // File 1 is the one that matches Wi-Fi, so its Url and Name are what the web page must
        // receive.
        JSONObject guide = Backend.data().getJSONArray("files").getJSONObject(1);
        ((EditText) manuals.findViewById(R.id.editserch)).setText("Wi-Fi");
        // Idling lets the filter run on the main looper before the count is read.
        AppFlow.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(manuals).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(guide.getString("Url"), web.getStringExtra("weburl"));
        assertEquals(guide.getString("Name"), web.getStringExtra("tital"));
    }
}
