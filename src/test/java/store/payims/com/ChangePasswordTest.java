package store.payims.com;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private static void fill(Activity screen, String old, String password) {
        Host.type(screen, R.id.txt_oldpasswd, old);
        Host.type(screen, R.id.txt_newpasswd, password);
        Host.type(screen, R.id.txt_confirmpasswd, password);
    }

    // Change password from the drawer: a wrong old password is refused; the right one changes it at the portal and asks to log in with it (an '&' in it kept, up to the balance)
    @Test
    public void fromDrawer() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.changepassword);
        fill(main, "wrong", "secret9");
        Host.click(main, "Change Password");
        assertEquals("Please Enter Correct Old Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        fill(main, "demo123", "secret9&x");
        Host.click(main, "Change Password");
        assertEquals("Please Configure Your New Web Pin...", ShadowToast.getTextOfLatestToast());
        Activity webpin = Host.next();
        Host.type(webpin, R.id.webusername, "demo");
        Host.type(webpin, R.id.webpass, "secret9&x");
        Host.click(webpin, "Login");
        Activity pin = Host.next();
        pin.findViewById(R.id.txt_skip).performClick();
        Activity lock = Host.next();
        for (String digit : new String[]{"1", "2", "3", "4"}) Host.click(lock, digit);
        assertEquals("the new password reaches the portal's forward URL", "INR 1500.00", Host.text(Host.next(), R.id.balance));
    }

    // Change password as ChangePasswordActivity: wrong old password refused; the right one changes it at the portal (an '&' in it kept) and opens the login screen
    @Test
    public void asActivity() throws Exception {
        Host.login();
        Activity screen = Host.start(new Intent(Host.app(), ChangePasswordActivity.class));
        fill(screen, "wrong", "secret8");
        Host.click(screen, "Change Password");
        assertEquals("Please Enter Correct Old Password", ShadowToast.getTextOfLatestToast());
        fill(screen, "demo123", "secret&8");
        Host.click(screen, "Change Password");
        assertEquals("Please Configure Your New Web Pin...", ShadowToast.getTextOfLatestToast());
        assertEquals(Webpin.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(InternetText.getText("http://wallet-portal.example/software/users/android_login/?username=demo&password=secret%268").contains("<USERID>101</USERID>"));
    }
}
