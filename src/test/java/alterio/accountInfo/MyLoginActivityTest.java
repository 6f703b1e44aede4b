/*
 * Exercises the login screen against Backend and the cloud: a good password, a wrong one, an empty
 * field, an unreachable server, and the country picker that leads on to registration. The static
 * helpers open the screen, type into fields, run one login attempt and check a signed-in state.
 * Other tests in the package reuse them, so their return values are part of their contract.
 */
package alterio.accountInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.lzy.okgo.OkGo;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import java.net.UnknownHostException;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;
import standin.cloud.Cloud;

@RunWith(RobolectricTestRunner.class)
public class MyLoginActivityTest {

    static Activity open() {
        return AppFlow.build(new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class));
    }

    /**
     * Text is set directly on the EditText, with no key events.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs in on the login screen and returns the toast it shows, or null when it opened another screen. */
    static String login(Activity screen, String phone, String password) throws Exception {
        // Reset first, or a toast from an earlier attempt would end the wait at once and be
        // returned.
        ShadowToast.reset();
        type(screen, R.id.edPhone, phone);
        type(screen, R.id.edPwd, password);
        screen.findViewById(R.id.btnLogin).performClick();
        // Waits for either outcome, then returns the toast, which is still null when only a screen
        // was started.
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertSignedIn(Activity screen, String phone, String password) {
        // peekNextStartedActivity leaves the intent in place, so a caller can still take it with
        // getNextStartedActivity afterwards.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        DemoApplication app = DemoApplication.getInstance();
        // A signed-in session leaves auto-login on, the phone and password in shared preferences,
        // and the cloud account set to the phone.
        assertTrue(app.getBooleanBySharedPreferences("SHARED_AUTO_LOGIN"));
        assertEquals(phone, app.getValueBySharedPreferences("SHARED_USER_PHONE"));
        assertEquals(password, app.getValueBySharedPreferences("SHARED_USER_PWD"));
        assertEquals(phone, Cloud.get().account());
    }

    @Test
    public void loginOpensTheDeviceListAndKeepsTheAccount() throws Exception {
        Backend.addUser("13900000020", "password1");
        Activity screen = open();
        assertNull(login(screen, "13900000020", "password1"));
        assertSignedIn(screen, "13900000020", "password1");
        // getNextStartedActivity takes the intent, and building it must give a MainActivity.
        assertTrue(AppFlow.build(shadowOf(screen).getNextStartedActivity()) instanceof MainActivity);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Backend.addUser("13900000021", "password1");
        Activity screen = open();
        assertEquals("0:Wrong account or password", login(screen, "13900000021", "password2"));
        // Here null means no screen was started after the refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        Activity screen = open();
        // A filled phone with an empty password is enough to get the youxiangbunengweikong toast.
        assertEquals(screen.getString(R.string.youxiangbunengweikong), login(screen, "13900000021", ""));
    }

    @Test
    public void anUnreachableServerIsReported() throws Exception {
        Activity screen = open();
        // OkGo's client is replaced by one whose DNS lookup always throws UnknownHostException, so
        // every request fails before connecting; the screen reports that with the wuwangluotips
        // toast.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        assertEquals(screen.getString(R.string.wuwangluotips), login(screen, "13800000001", "12345678"));
    }

    @Test
    public void theCountryChosenLeadsToRegistration() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.tvRegister).performClick();
        Activity countries = AppFlow.next(screen);
        ListView list = countries.findViewById(R.id.lvCountry);
        // Clicks the row at position 2, with id 2; that row is the one saved as "United States".
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The country screen answers with result code 777.
        assertEquals(777, shadowOf(countries).getResultCode());
        assertEquals("United States", DemoApplication.getInstance().getValueBySharedPreferences("SELECT_AREA_INFO"));
        // Delivering the result back to the login screen makes it start MyRegisterActivity.
        AppFlow.returnTo(screen, countries);
        assertEquals(MyRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
