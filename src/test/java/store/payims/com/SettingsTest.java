/*
 * Tests three drawer settings screens after login: changing the app pin and unlocking with it,
 * choosing SMS or GPRS mode, and choosing the VMN. Each test reads the result back through
 * DatabaseHandler or the screen's checked radio button, so both the saved state and the display
 * are checked.
 */
package store.payims.com;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    // A wrong old pin is refused; the new pin is saved and unlocks the pin lock
    @Test
    public void changeAppPin() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.changeapppin);
        // 0000 is not the current pin; 1234, used next, is.
        Host.type(main, R.id.oldpin, "0000");
        Host.type(main, R.id.newpin, "4321");
        Host.type(main, R.id.retypepin, "4321");
        Host.click(main, "Change Pin");
        assertEquals("Wrong Old Pin", ShadowToast.getTextOfLatestToast());
        Host.type(main, R.id.oldpin, "1234");
        Host.click(main, "Change Pin");
        assertEquals("Pin Saved!!!", ShadowToast.getTextOfLatestToast());
        // After the save the pin lock screen comes up, and entering the new pin 4321 leads to
        // MainActivity.
        Mobisuite lock = (Mobisuite) Host.next();
        for (String digit : new String[]{"4", "3", "2", "1"}) Host.click(lock, digit);
        assertTrue(Host.next() instanceof MainActivity);
    }

    // The mode screen shows the stored mode and stores SMS ("1") or GPRS ("2")
    @Test
    public void mode() throws Exception {
        MainActivity main = Host.login();
        DatabaseHandler db = new DatabaseHandler(main);
        Host.drawer(main, R.id.mode);
        // GPRS starts checked, before any change is made.
        assertTrue(((RadioButton) main.findViewById(R.id.gprs)).isChecked());
        Host.click(main, "SMS");
        Host.click(main, "Set");
        assertEquals("SMS mode", ShadowToast.getTextOfLatestToast());
        assertEquals("1", db.getMode());
        // Reopening the screen checks that it reads the saved mode back.
        Host.drawer(main, R.id.mode);
        assertTrue(((RadioButton) main.findViewById(R.id.sms)).isChecked());
        Host.click(main, "GPRS");
        Host.click(main, "Set");
        assertEquals("2", db.getMode());
    }

    // The VMN screen lists the configured numbers and stores the chosen one as the SMS destination
    @Test
    public void vmn() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.vmn);
        // The radio buttons are found by their number text; 9000000001 starts checked.
        assertTrue(((RadioButton) Host.find(main.getWindow().getDecorView(), "9000000001")).isChecked());
        Host.click(main, "9000000002");
        Host.click(main, "Set");
        assertEquals("Vmn changed...", ShadowToast.getTextOfLatestToast());
        assertEquals("9000000002", new DatabaseHandler(main).getVmn());
        Host.drawer(main, R.id.vmn);
        assertTrue(((RadioButton) Host.find(main.getWindow().getDecorView(), "9000000002")).isChecked());
    }
}
