/*
 * Covers registration with an SMS code. The helper types the phone, asks for a code, waits until
 * Backend has sent one, then fills the password and the given or sent code and confirms. The first
 * test comes through the login screen's country picker and ends signed in; the second opens the
 * register screen directly and sees the code refused.
 */
package alterio.accountInfo;

import static alterio.accountInfo.MyLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.paicheng.bms.AppFlow;
import com.paicheng.bms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyRegisterActivityTest {

    /** Fills the form after asking for an SMS code and confirms with {@code code}, or with the code sent when null. */
    static void register(Activity screen, String phone, String code) throws Exception {
        type(screen, R.id.edPhone, phone);
        screen.findViewById(R.id.tvGetCode).performClick();
        // Waits until Backend has recorded an SMS for this phone, so the sent code can be read;
        // with an explicit code it still makes sure the request went out first.
        AppFlow.waitFor(() -> Backend.lastSms(phone) != null);
        type(screen, R.id.edPwd, "password1");
        type(screen, R.id.edCode, code != null ? code : Backend.lastSms(phone));
        screen.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void registeringWithTheSmsCodeSignsIn() throws Exception {
        Activity login = MyLoginActivityTest.open();
        login.findViewById(R.id.tvRegister).performClick();
        Activity countries = AppFlow.next(login);
        ((ListView) countries.findViewById(R.id.lvCountry)).performItemClick(null, 0, 0);
        AppFlow.returnTo(login, countries);
        Activity screen = AppFlow.next(login);
        register(screen, "13900000030", null);
        AppFlow.waitFor(screen::isFinishing);
        // A successful registration finishes with result code 888; handing it back to the login
        // screen leaves it signed in with "password1".
        assertEquals(888, shadowOf(screen).getResultCode());
        AppFlow.returnTo(login, screen);
        MyLoginActivityTest.assertSignedIn(login, "13900000030", "password1");
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Activity screen = AppFlow.build(new Intent(RuntimeEnvironment.getApplication(), MyRegisterActivity.class));
        // "00000" is expected to be refused by Backend.
        register(screen, "13900000032", "00000");
        TextView error = screen.findViewById(R.id.tvCodeError);
        // The error text appears only after the backend answers, so the test waits for it to
        // become visible.
        AppFlow.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong verification code", error.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
