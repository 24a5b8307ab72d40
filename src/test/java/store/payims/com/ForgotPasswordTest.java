/*
 * Drives the forgot-password screen from the login screen with an empty, an unknown and a known
 * username, checking the field error, the toasts and whether the screen closes.
 */
package store.payims.com;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Test // Forgot password over https from the login screen: empty, unknown and known username
    public void forgotPassword() throws Exception {
        Host.resetPortal();
        Host.launcher();
        Activity webpin = Host.next();
        Host.click(webpin, "Forgot Password?");
        Activity forgot = Host.next();
        assertTrue(forgot instanceof ForgetPassword);
        Host.click(forgot, "Forgot Password");
        // An empty username sets an error on the field and shows no toast, which the null toast
        // check confirms.
        assertEquals("Please enter username.", ((TextInputLayout) forgot.findViewById(R.id.ti_forget_username)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        Host.type(forgot, R.id.forget_username, "nobody");
        Host.click(forgot, "Forgot Password");
        assertEquals("Invalid Username", ShadowToast.getTextOfLatestToast());
        // A rejected username leaves the screen open; only the known one finishes it.
        assertFalse(forgot.isFinishing());
        Host.type(forgot, R.id.forget_username, "demo");
        Host.click(forgot, "Forgot Password");
        // The mobile number comes back masked in the portal's reply.
        assertEquals("Password sent to your registered mobile 98XXXXXX00", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
    }
}
