/*
 * Checks how RnBoneService's onCall routes calls. "open" with a page path starts an activity whose
 * data is that page's URL, while any other method returns false and starts nothing. Each test
 * calls onInitialize first, since the service starts activities from the context it was given
 * there, and a later onInitialize replaces the earlier one.
 */
package com.aliyun.iot.aep.page.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.aliyun.iot.aep.sdk.bridge.core.service.BoneCall;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RnBoneServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RnBoneService service = new RnBoneService();

    /**
     * Builds a BoneCall holding the method name and a one-element JSON array with the page path.
     * The other two onCall arguments are null, so these methods must work without them.
     */
    private boolean call(String method, String page) {
        BoneCall call = new BoneCall();
        call.methodName = method;
        call.args = new JSONArray().put(page);
        return service.onCall(null, call, null);
    }

    @Test
    public void openGoesToThePageTheAppRegisteredWithTheRouter() {
        service.onInitialize(app);
        assertTrue(call("open", "page/ilopmain"));
        // The page path is put under the app's https base, and the resulting URL is the data of
        // the intent the application recorded.
        assertEquals("https://com.paicheng.bms/page/ilopmain", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherMethodsAreNotTheServicesAndOpenNothing() {
        service.onInitialize(app);
        assertFalse(call("close", "page/ilopmain"));
        // Returning false here also means no activity was started on the application.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachInitialisationTakesTheNewContext() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        service.onInitialize(app);
        service.onInitialize(page);
        call("open", "page/ilopmain");
        // The intent is recorded on the activity, not on the application, which shows the second
        // context replaced the first.
        assertEquals("https://com.paicheng.bms/page/ilopmain", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
