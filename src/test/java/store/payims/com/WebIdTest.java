/*
 * Opens the web id screen from the drawer and tries a wrong, then the right, password for another
 * user. A wrong password only gives a toast. The right one is saved in the local user record, the
 * home fragment takes the frame container, and Back then brings up the quit prompt.
 */
package store.payims.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebIdTest {
    // Web id inside the app; a wrong password refused, the right one stored and home shown; Back then asks to quit.
    @Test
    public void changeWebId() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.webid);
        Host.type(main, R.id.webusername, "demo2");
        Host.type(main, R.id.webpass, "wrong");
        Host.click(main, "Login");
        assertEquals("Please Enter Currect Login Details.", ShadowToast.getTextOfLatestToast());
        Host.type(main, R.id.webpass, "demo234");
        Host.click(main, "Login");
        assertEquals("Web Pin saved!!!", ShadowToast.getTextOfLatestToast());
        // Indexes 3 and 4 of the stored user details hold the web username and password this
        // screen saves.
        String[] user = new DatabaseHandler(main).getUserDetails();
        assertEquals("demo2", user[3]);
        assertEquals("demo234", user[4]);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragmentNew);
        main.onBackPressed();
        assertEquals("Do You Want To Quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
