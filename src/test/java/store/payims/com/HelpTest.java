/*
 * Opens the help section from the drawer and checks each page link, the version screen and a full
 * reset. After the reset the launcher and login screen must come back in turn, with the
 * configuration downloaded again.
 */
package store.payims.com;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    // Terms, FAQ and support open the configured pages in a browser; the version screen; reset clears the app and downloads again
    @Test
    public void help() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.help);
        int[] rows = {R.id.tnc, R.id.faq, R.id.support};
        String[] pages = {"tnc", "faq", "support"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent started by its own click.
            Intent browser = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://store.example/software/" + pages[i], browser.getDataString());
        }
        main.findViewById(R.id.version).performClick();
        Version version = (Version) Host.next();
        assertEquals("PayIMS", Host.text(version, R.id.txt_app_name));
        assertEquals("Version 1.0", Host.text(version, R.id.txt_version));
        main.findViewById(R.id.resetApp).performClick();
        // Pressing the positive button of the confirmation dialog runs the reset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        DatabaseHandler db = new DatabaseHandler(main);
        // Joining the two values and getting "" shows that both the stored configuration and the
        // username were cleared.
        assertEquals("", db.getWeb("6") + db.getUserDetails()[3]);
        // After the reset the launcher runs again and downloads the data, then opens login, which
        // is why "MTU" is back in the same database.
        assertTrue(Host.next() instanceof MobiSuiteInit);
        assertTrue(Host.next() instanceof Webpin);
        assertEquals("MTU", db.getWeb("6"));
    }
}
