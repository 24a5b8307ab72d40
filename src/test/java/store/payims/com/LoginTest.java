/*
 * Tests the login screen on its own: empty fields, a wrong password, and a right password that
 * stores the user, refreshes the operator list and asks for the set-pin screen. It also tests a
 * portal that cannot be reached, both in InternetText and as seen from the login screen.
 */
package store.payims.com;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test // Login with web id: empty fields, wrong password, right password stores the user, refreshes operators, opens set-pin
    public void login() throws Exception {
        Host.resetPortal();
        Host.launcher();
        Activity webpin = Host.next();
        DatabaseHandler db = new DatabaseHandler(webpin);
        Host.click(webpin, "Login");
        assertEquals("Enter Username & password...", ShadowToast.getTextOfLatestToast());
        Host.type(webpin, R.id.webusername, "demo");
        Host.type(webpin, R.id.webpass, "wrong");
        Host.click(webpin, "Login");
        assertEquals("Please Enter Currect Login Details.", ShadowToast.getTextOfLatestToast());
        // Index 3 of the user details holds the username, so "" shows that a failed login stored
        // no user.
        assertEquals("", db.getUserDetails()[3]);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        // Empties the stored operator lists first, so that Airtel resolving to "1" after login
        // shows the login downloaded them again.
        db.setInit2("<OPERATORS><PREPAIDMOBILE/><POSTPAIDMOBILE/></OPERATORS>");
        Host.type(webpin, R.id.webpass, "demo123");
        Host.click(webpin, "Login");
        String[] user = db.getUserDetails();
        // Indexes 2 to 6 hold the seed user's id, username, password, name and mobile, in that
        // order.
        assertEquals("101 demo demo123 Demo Retailer 9876500000", user[2] + " " + user[3] + " " + user[4] + " " + user[5] + " " + user[6]);
        assertEquals("1", db.getOpID("Airtel"));
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Applicationpin.class.getName(), next.getComponent().getClassName());
        assertEquals("Webpin", next.getStringExtra("Parent"));
        assertTrue(webpin.isFinishing());
    }

    @Test // An unreachable host gives exactly the "Check Internet Connection..." literal; Webpin then asks to check the connection
    public void unreachablePortal() throws Exception {
        // assertSame requires the very same literal object, not just equal text.
        assertSame("Check Internet Connection...", InternetText.getText("http://unknown.invalid/"));
        Host.resetPortal();
        Host.launcher();
        Activity webpin = Host.next();
        Host.type(webpin, R.id.webusername, "demo");
        Host.type(webpin, R.id.webpass, "demo123");
        // Sends HTTP through a proxy host that cannot resolve, so the login request fails. The
        // finally block clears the property even if the click throws, so later tests still reach
        // the portal.
        System.setProperty("http.proxyHost", "unknown.invalid");
        try {
            Host.click(webpin, "Login");
        } finally {
            System.clearProperty("http.proxyHost");
        }
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals("", new DatabaseHandler(webpin).getUserDetails()[3]);
        // A failed connection stores no user and starts no next screen.
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }
}
