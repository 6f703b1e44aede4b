/*
 * Walks the password reset from the login screen: the forgot link, the phone entry, the SMS code
 * screen and the new password screen. It then logs in with the old and the new password. The
 * typing, login and sign-in checks are shared with MyLoginActivityTest, and Backend supplies the
 * SMS code it sent.
 */
package alterio.accountInfo;

import static alterio.accountInfo.MyLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ForgotPhoneActivityTest {

    /** From the login screen to the code screen: the phone entered, the SMS code sent. */
    static Activity askForCode(Activity login, String phone) throws Exception {
        login.findViewById(R.id.tvForgotPwd).performClick();
        Activity screen = AppFlow.next(login);
        type(screen, R.id.edPhone, phone);
        screen.findViewById(R.id.btnSendCode).performClick();
        // Sending the code starts the next screen after a reply, so this polls until the shadow
        // has recorded a started activity; AppFlow.next then builds it.
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppFlow.next(screen);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Backend.addUser("13900000040", "oldpassword");
        Activity login = MyLoginActivityTest.open();
        Activity code = askForCode(login, "13900000040");
        // The code typed is the one Backend last sent to this phone.
        type(code, R.id.edCode, Backend.lastSms("13900000040"));
        code.findViewById(R.id.btnConfirm).performClick();
        AppFlow.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        Activity password = AppFlow.next(code);
        type(password, R.id.edPwd, "newpassword");
        type(password, R.id.edAgainPwd, "newpassword");
        password.findViewById(R.id.btnConfirm).performClick();
        // The password screen finishes once the reset is accepted, and the logins below must wait
        // for that.
        AppFlow.waitFor(password::isFinishing);
        // The login helper returns the toast shown, or null when a screen was started instead; the
        // old password now only gets the refusal toast.
        assertEquals("0:Wrong account or password", MyLoginActivityTest.login(login, "13900000040", "oldpassword"));
        assertNull(MyLoginActivityTest.login(login, "13900000040", "newpassword"));
        MyLoginActivityTest.assertSignedIn(login, "13900000040", "newpassword");
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Backend.addUser("13900000041", "oldpassword");
        Activity code = askForCode(MyLoginActivityTest.open(), "13900000041");
        // Reset so the wait below can only be ended by a toast from this confirm.
        ShadowToast.reset();
        // Picks a code that always differs from the one sent: "4321" when the sent code is "1234",
        // otherwise "1234".
        type(code, R.id.edCode, Backend.lastSms("13900000041").equals("1234") ? "4321" : "1234");
        code.findViewById(R.id.btnConfirm).performClick();
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("0:Wrong verification code", ShadowToast.getTextOfLatestToast());
        // Refused means no screen was started after the wrong code.
        assertTrue(shadowOf(code).peekNextStartedActivity() == null);
    }
}
