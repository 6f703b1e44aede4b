/*
 * Tests the entry screen for choosing the kind of control. It covers the app-update check against
 * the backend's latest Android version, the privacy policy link and the language switch. It also
 * covers WiFi, which signs in with a saved account or falls back to the login screen. The backend
 * data the screen reads is edited before each screen is built through AppFlow.
 */
package ObreDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObreDex.view.CheckappDailog;
import alterio.accountInfo.MyLoginActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.ilopmain.FirstActivity;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;
import standin.cloud.Cloud;

@RunWith(RobolectricTestRunner.class)
public class SelectCtrTypeActivityTest {

    /**
     * Each call builds a fresh SelectCtrTypeActivity from an intent on the application context.
     */
    private static Activity open() {
        return AppFlow.build(new Intent(RuntimeEnvironment.getApplication(), SelectCtrTypeActivity.class));
    }

    /**
     * Starts the backend and returns its record of the latest Android app, which the screen's
     * update check reads. Tests edit this record in place.
     */
    private static JSONObject latestApp() {
        Backend.start();
        return Backend.data().optJSONObject("app").optJSONObject("android");
    }

    /**
     * Once pending HTTP calls settle, the record goes back to version 1.0.0 with no forced update,
     * so later tests see no newer app.
     */
    @After
    public void sameVersionAgain() throws Exception {
        AppFlow.settleHttp();
        latestApp().put("version", "1.0.0").put("forceUpdate", false);
    }

    @Test
    public void aNewerAppIsOfferedAndAcceptingOpensTheDownloadPage() throws Exception {
        latestApp().put("version", "1.1.0");
        Activity screen = open();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckappDailog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text ends with the offered version.
        assertTrue(((TextView) dialog.findViewById(R.id.tvnewversion)).getText().toString().endsWith("1.1.0"));
        dialog.findViewById(R.id.confirm_btn).performClick();
        // no route to the store's host from here, so the other download page opens
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.pgyer.com/APP_ID", download.getDataString());
    }

    @Test
    public void cancellingAForcedUpdateClosesTheScreen() throws Exception {
        // With forceUpdate set, cancelling the dialog closes the whole screen.
        latestApp().put("version", "1.1.0").put("forceUpdate", true);
        Activity screen = open();
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckappDailog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePrivacyPolicyOpensInTheCurrentLanguage() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.tvYinSi).performClick();
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity web = AppFlow.next(screen);
        assertTrue(web instanceof WebActivity);
        // The title and address come from the backend's English policy entry, English being the
        // language in use.
        JSONObject policy = Backend.data().optJSONObject("info").optJSONObject("privacypolicy").optJSONObject("en");
        assertEquals(policy.optString("Name"), ((TextView) web.findViewById(R.id.tvTitleweb)).getText().toString());
        assertEquals(policy.optString("Content"), ((WebActivity) web).url);
    }

    @Test
    public void choosingChineseRestartsInChinese() throws Exception {
        AppFlow.setGranted(true, null);
        Activity screen = open();
        // The label is in English before the switch.
        assertEquals("Language", ((TextView) screen.findViewById(R.id.tvyuyan)).getText().toString());
        screen.findViewById(R.id.tvyuyan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvzhongwen).performClick();
        // Choosing Chinese restarts from FirstActivity. Building that and following its next
        // screen shows the label in Chinese.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
        Activity again = AppFlow.next(AppFlow.build(restart));
        assertEquals("语言", ((TextView) again.findViewById(R.id.tvyuyan)).getText().toString());
    }

    @Test
    public void wifiWithSavedAccountSignsInAndOpensTheDeviceList() throws Exception {
        // The saved phone and password match a backend user and auto login is on, so WiFi signs in
        // and the cloud account becomes that phone.
        Backend.addUser("13900000010", "secret123");
        DemoApplication app = DemoApplication.getInstance();
        app.saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", true);
        app.saveValueBySharedPreferences("SHARED_USER_PHONE", "13900000010");
        app.saveValueBySharedPreferences("SHARED_USER_PWD", "secret123");
        Activity screen = open();
        screen.findViewById(R.id.llWifi).performClick();
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000010", Cloud.get().account());
    }

    @Test
    public void wifiWithAStalePasswordOpensTheLoginScreen() throws Exception {
        Backend.addUser("13900000011", "secret123");
        DemoApplication app = DemoApplication.getInstance();
        app.saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", true);
        app.saveValueBySharedPreferences("SHARED_USER_PHONE", "13900000011");
        // The saved password differs from the backend's, so sign-in fails, the server's message is
        // toasted and the login screen opens.
        app.saveValueBySharedPreferences("SHARED_USER_PWD", "secret000");
        Activity screen = open();
        screen.findViewById(R.id.llWifi).performClick();
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MyLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0:Wrong account or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiWithoutSavedAccountOpensTheLoginScreen() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.llWifi).performClick();
        // No wait is needed: without a saved account, the login screen is started during the click
        // itself.
        assertEquals(MyLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
