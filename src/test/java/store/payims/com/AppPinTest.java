/*
 * Robolectric tests for setting the application pin after web login and for the Mobisuite pin
 * lock, driven through a Host helper that starts activities, types into fields and clicks
 * controls. setPin goes from the launcher through login to the pin-setting screen, checks the
 * refused pins, saves one and unlocks with it. pinLock starts logged in and tries a wrong pin, the
 * delete key and the right pin. fixedStackOverflow checks the stack's size cap directly.
 */
package store.payims.com;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.pin.FixedStack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPinTest {
    /**
     * Makes one Host.click per character of keys, passing that character as the control's label.
     */
    private static void key(Activity lock, String keys) throws InterruptedException {
        for (char c : keys.toCharArray()) Host.click(lock, String.valueOf(c));
    }

    /**
     * Takes the next started activity from the application shadow's queue, so each call uses up
     * one entry; it returns null when nothing was started.
     */
    private static String started() {
        Intent i = shadowOf(Host.app()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test // Set application pin after login: mismatch and short pins refused, a pin saved unlocks the lock, skip keeps it
    public void setPin() throws Exception {
        Host.resetPortal();
        Host.launcher();
        Activity webpin = Host.next();
        Host.type(webpin, R.id.webusername, "demo");
        Host.type(webpin, R.id.webpass, "demo123");
        Host.click(webpin, "Login");
        Activity pin = Host.next();
        DatabaseHandler db = new DatabaseHandler(pin);
        // Each pair must be refused: a retype that differs, a three-digit pin, and an empty pin.
        // All three give the same toast, and none starts an activity.
        String[][] refused = {{"4321", "4322"}, {"432", "432"}, {"", ""}};
        for (String[] p : refused) {
            Host.type(pin, R.id.newpin, p[0]);
            Host.type(pin, R.id.retypepin, p[1]);
            Host.click(pin, "Save Pin");
            assertEquals("Retype password and Minimum 4 characters", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        Host.type(pin, R.id.newpin, "4321");
        Host.type(pin, R.id.retypepin, "4321");
        Host.click(pin, "Save Pin");
        assertEquals("Pin Saved!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", db.getApp_pin());
        // The lock opened after saving is checked against 4321, so the saved pin is what it reads.
        Activity lock = Host.next();
        key(lock, "4321");
        assertEquals(MainActivity.class.getName(), started());
        Activity again = Host.start(new Intent(Host.app(), Applicationpin.class).putExtra("Parent", "Webpin"));
        // Skip with Parent set to Webpin goes straight to the lock, and the stored pin stays 4321.
        Host.click(again, "Skip");
        assertEquals(Mobisuite.class.getName(), started());
        assertEquals("4321", db.getApp_pin());
    }

    @Test // A later start goes through the pin lock: delete key, wrong pin refused, right pin opens MainActivity
    public void pinLock() throws Exception {
        Host.login();
        Host.launcher();
        Host.next();
        Activity lock = Host.next();
        assertTrue(lock instanceof Mobisuite);
        TextView dots = (TextView) lock.findViewById(R.id.txt_pin);
        // Four wrong digits fill the stack and trigger the check, which shows the toast and clears
        // every dot.
        key(lock, "9999");
        assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        assertEquals("", dots.getText().toString());
        assertNull(started());
        // Del on an empty stack changes nothing.
        Host.click(lock, "Del");
        key(lock, "19");
        assertEquals("\u25CF\u25CF", dots.getText().toString());
        Host.click(lock, "Del");
        assertEquals("\u25CF", dots.getText().toString());
        // After 1 was keyed and 9 deleted, keys 2, 3 and 4 complete 1234; since MainActivity
        // opens, that is the pin Host.login leaves stored.
        key(lock, "234");
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test // The pin stack ignores pushes beyond its size
    public void fixedStackOverflow() {
        FixedStack<String> s = new FixedStack<String>();
        s.setMaxSize(2);
        s.push("1");
        s.push("2");
        // The third push is dropped because the stack is already full at size 2.
        s.push("3");
        assertEquals(Arrays.asList("1", "2"), s);
    }
}
