/*
 * Covers the "Me" tab: account name and push switch, logout, account deletion, language choice,
 * the privacy page and switching mode. Each test signs in through me() and acts on an entry, often
 * confirming the dialog it opens. It then checks the Backend's data, the Cloud session, shared
 * preferences or the activity started next. WifiFlow.close after each test ends the session.
 */
package alterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.WebActivity;
import alterio.accountInfo.MyLoginActivity;
import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.ilopmain.FirstActivity;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import com.paicheng.bms.WifiFlow;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.Backend;
import standin.cloud.Cloud;

@RunWith(RobolectricTestRunner.class)
public class MySelfFragmentTest {
    /**
     * JUnit creates a new instance for each test, so each test signs in with its own phone number.
     */
    private final String phone = WifiFlow.phone();

    @After
    public void close() {
        WifiFlow.close();
    }

    /** The signed-in main screen on its "Me" tab. */
    private MainActivity me() throws Exception {
        MainActivity main = WifiFlow.signIn(phone);
        main.findViewById(R.id.tvTabMine).performClick();
        AppFlow.idle();
        return main;
    }

    /** Clicks the entry and confirms the question it asks. */
    private static void confirm(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    private static String started(Activity screen) throws Exception {
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // This takes the start off the queue, so a second call waits for a further start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theAccountAndItsPushSettingComeFromTheUserCentreAndTheSwitchChangesIt() throws Exception {
        MainActivity main = me();
        Switch push = main.findViewById(R.id.swiPush);
        // A new account shows push as allowed, and its name is the phone number.
        assertTrue(push.isChecked());
        assertEquals(phone, ((TextView) main.findViewById(R.id.tvUserNick)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // A touch pair inside the switch toggles it the way a tap does, so its change handling
        // runs.
        push.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        push.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        JSONObject user = Backend.data().getJSONObject("users").getJSONObject(phone);
        // The success toast marks the end of the update. AllowPush is read after it, with true as
        // the fallback, so a missing key fails the check.
        AppFlow.waitFor(() -> main.getString(R.string.caozuochenggong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.optBoolean("AllowPush", true));
        assertFalse(push.isChecked());
    }

    @Test
    public void logoutEndsBothSessionsAndTheModeChoiceAsksForALogin() throws Exception {
        MainActivity main = me();
        confirm(main, R.id.tvTuiChu);
        AppFlow.waitFor(main::isFinishing);
        // The cloud account is gone and auto-login is off, so both the cloud session and the app's
        // own login have ended.
        assertNull(Cloud.get().account());
        assertFalse(DemoApplication.getInstance().getBooleanBySharedPreferences("SHARED_AUTO_LOGIN"));
        assertEquals(MyLoginActivity.class.getName(), started(main));
    }

    @Test
    public void deletingTheAccountAsksForTheShownNumberAndRemovesIt() throws Exception {
        // A pack is bound so that the deletion has a binding to release.
        WifiFlow.bind(phone, WifiFlow.pack());
        MainActivity main = me();
        confirm(main, R.id.tvZhuXiao);
        Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.areaName)).setText("0");
        number.findViewById(R.id.confirm_btn).performClick();
        // The wrong number "0" is refused, and the dialog stays open.
        assertTrue(number.isShowing());
        ((EditText) number.findViewById(R.id.areaName)).setText(((TextView) number.findViewById(R.id.tvNumber)).getText());
        // The field now holds the number the dialog shows, and that is accepted.
        number.findViewById(R.id.confirm_btn).performClick();
        AppFlow.waitFor(main::isFinishing);
        assertFalse(Backend.data().getJSONObject("users").has(phone));
        Cloud.get().signIn(phone);
        // Signing the same phone in again finds unbound devices, showing that the pack bound above
        // was released.
        assertTrue(Cloud.get().unboundDevices().size() > 0);
    }

    @Test
    public void choosingChineseRestartsTheApp() throws Exception {
        MainActivity main = me();
        main.findViewById(R.id.lyyuyan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvzhongwen).performClick();
        // The choice is stored under "yuyan" before the app restarts at FirstActivity.
        assertEquals("zh", DemoApplication.getInstance().getValueBySharedPreferences("yuyan"));
        assertEquals(FirstActivity.class.getName(), started(main));
    }

    @Test
    public void thePrivacyPolicyOpensInTheWebPage() throws Exception {
        MainActivity main = me();
        main.findViewById(R.id.llManual).performClick();
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebActivity web = (WebActivity) WifiFlow.build(shadowOf(main).getNextStartedActivity());
        // The page opened is the Content of the English policy, matching the app's locale in the
        // test.
        JSONObject policy = Backend.data().getJSONObject("info").getJSONObject("privacypolicy").getJSONObject("en");
        assertEquals(policy.getString("Content"), web.url);
    }

    @Test
    public void switchingModeLeavesTheMainScreen() throws Exception {
        MainActivity main = me();
        confirm(main, R.id.llSwitch);
        // This is checked right after the confirm, without a wait, so the main screen finishes at
        // once.
        assertTrue(main.isFinishing());
    }
}
