/*
 * Tests retailer registration from the drawer's register screen against the portal. One test runs
 * the OTP flow. It reads the real OTP from the portal's log and delivers it in a simulated
 * incoming SMS built by receiveSms and gsm7. The other test checks the form rules and the location
 * lookup behind Get Country. The mode stored through DatabaseHandler decides whether Verify sends
 * the OTP as an SMS.
 */
package store.payims.com;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Telephony;
import android.support.design.widget.TextInputLayout;
import android.telephony.SmsManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Returns null when the layout shows no error, so assertNull can check a cleared field.
     */
    private static String error(MainActivity main, int id) {
        CharSequence e = ((TextInputLayout) main.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Packs characters into GSM 7-bit septets: character i starts at bit i*7, that is at byte
     * i*7/8, bit i*7%8. The array has ceil(7n/8) bytes, for example 7 bytes for 8 characters.
     */
    private static byte[] gsm7(String s) {
        byte[] b = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7 % 8, at = i * 7 / 8;
            // The low bits go into byte at; the compound |= keeps only the low eight bits of the
            // shifted value.
            b[at] |= s.charAt(i) << bit;
            // With bit 0 or 1 the seven bits fit in one byte; from bit 2 up, the rest spills into
            // the next byte. For example, i = 2 has bit 6, so two bits stay in byte 1 and the
            // other five, shifted down by 2, go into byte 2.
            if (bit > 1) b[at + 1] |= s.charAt(i) >> (8 - bit);
        }
        return b;
    }

    // An SMS-DELIVER PDU from an alphanumeric sender with a GSM 7-bit body.
    private static void receiveSms(String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The sender length counts semi-octets of the packed address: 8 characters are 56 bits,
        // and (56 + 3) / 4 = 14.
        pdu.write(new byte[]{0, 4, (byte) ((from.length() * 7 + 3) / 4), (byte) 0xD0});
        pdu.write(gsm7(from));
        // The last byte is the body length in characters, since the 7-bit encoding counts septets.
        pdu.write(new byte[]{0, 0, 0x42, 0x10, 0x50, 0, 0, 0, 0, (byte) body.length()});
        pdu.write(gsm7(body));
        // Delivered as the platform's SMS_RECEIVED broadcast with the PDU and its 3gpp format.
        Host.app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        Host.settle();
    }

    // Register a retailer: form, confirm, request, wrong OTP refused, OTP filled from a PAYIMS SMS, verified, done.
    @Test
    public void registerWithOtp() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.register);
        Host.type(main, R.id.regname, "New Retailer");
        Host.type(main, R.id.regmobileno, "9876500009");
        Host.click(main, "Register");
        assertEquals("New Retailer", Host.text(main, R.id.txt_confirm_name));
        Host.click(main, "Confirm");
        assertEquals("OTP Verification", Host.text(main, R.id.responce));
        // The prefix "OTP for 9876500009: " is 20 characters, so substring(20) leaves the code;
        // the last matching line wins.
        String otp = null;
        for (String line : Files.readAllLines(Paths.get("target/portal/portal.log")))
            if (line.startsWith("OTP for 9876500009: ")) otp = line.substring(20);
        Host.type(main, R.id.pininput, "0000");
        Host.click(main, "Verify");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // In SMS mode ("1") Verify sends the typed pin as an SMS, checked next; the mode then goes
        // back to "2" for the rest.
        new DatabaseHandler(main).setMode("1");
        Host.click(main, "Verify");
        assertEquals("OTP 0000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        new DatabaseHandler(main).setMode("2");
        receiveSms("VMPAYIMS", "Your OTP is: " + otp);
        // The SMS from the VMPAYIMS sender fills the pin field, with one leading space.
        assertEquals(" " + otp, Host.text(main, R.id.pininput));
        Host.click(main, "Verify");
        assertEquals("User registered successfully.", Host.text(main, R.id.txt_final));
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView3).getVisibility());
        // The \A delimiter makes the whole reply one token, and the portal's user record must
        // carry the registered name.
        assertTrue(new Scanner(new URL("http://recharge.example/software/users/get_user/?mobile=9876500009&username=").openStream()).useDelimiter("\\A").next().contains("<NAME>New Retailer</NAME>"));
    }

    // Name and mobile (>= 9 digits) required; email required and checked outside India; a plan
    // is needed to confirm; the country lookup polls one tracker while no fix comes, and stops when the screen goes.
    @Test
    public void formChecks() throws Exception {
        MainActivity main = Host.login();
        // With no plan codes stored there is no plan to choose, which makes Confirm refuse later.
        new DatabaseHandler(main).getWritableDatabase().delete("ms_plancode", null, null);
        Host.drawer(main, R.id.register);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.click(main, "Get Country");
        // No fix is simulated; after nine seconds exactly one location listener must be
        // registered, not one per retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        Host.click(main, "Register");
        assertEquals("Please Enter Name", error(main, R.id.textinputname));
        assertEquals("Please Enter Mobile", error(main, R.id.textinputmobile));
        Host.type(main, R.id.regname, "New Retailer");
        // Eight digits, below the nine the mobile needs.
        Host.type(main, R.id.regmobileno, "98765000");
        // Australia is outside India, so the email becomes required and is checked.
        Host.type(main, R.id.txt_country, "Australia");
        Host.type(main, R.id.regemail, "new.retailer");
        Host.click(main, "Register");
        assertNull(error(main, R.id.textinputname));
        assertEquals("Please Enter Mobile", error(main, R.id.textinputmobile));
        assertEquals("Please Enter Valid Email Id.", error(main, R.id.textinputemail));
        assertEquals(View.GONE, main.findViewById(R.id.confirm_scrollView).getVisibility());
        // Nine digits passes.
        Host.type(main, R.id.regmobileno, "987650009");
        Host.type(main, R.id.regemail, "new@retailer.example");
        Host.click(main, "Register");
        assertEquals("Australia", Host.text(main, R.id.txt_confirm_country));
        assertEquals(View.VISIBLE, main.findViewById(R.id.confirm_scrollView).getVisibility());
        Host.click(main, "Confirm");
        assertEquals("Please Select Plan.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.confirm_scrollView).getVisibility());
        Host.drawer(main, R.id.home);
        // Leaving the screen must remove the listener within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }
}
