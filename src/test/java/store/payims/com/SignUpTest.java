/*
 * Tests sign-up from the login screen, with Robolectric's Geocoder replaced by Places so a
 * location fix can be turned into a country. The test goes from the launcher through the pin
 * screen to the registration screen and checks field errors. It then forces the no-internet path
 * of Get Country by removing the mobile network info. Finally it grants location, simulates one
 * GPS fix, and checks the country, the tracker count and the portal's answer.
 */
package store.payims.com;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignUpTest.Places.class)
public class SignUpTest {
    /** The geocoder's answer for one place: Dubai is in the United Arab Emirates. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> list = new ArrayList<>();
            // Matches the coordinates exactly, which works because the test passes the same
            // literals; any other point gives an empty list, as when a geocoder finds no place.
            if (latitude == 25.2 && longitude == 55.27) {
                Address a = new Address(Locale.US);
                a.setCountryCode("AE");
                a.setCountryName("United Arab Emirates");
                list.add(a);
            }
            return list;
        }
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test // Sign-up from the login screen: field checks, country from a location fix (one tracker, stopped after it), email needed outside India, portal's answer
    public void signUp() throws Exception {
        Host.resetPortal();
        Host.launcher();
        Activity webpin = Host.next();
        Host.click(webpin, "New User? Sign Up");
        Activity reg = Host.next();
        assertTrue(reg instanceof UserRegistrationActivity);
        // Eight digits with no name and no confirmation: name, mobile and confirm flag errors,
        // while email is not yet required.
        Host.type(reg, R.id.txt_mobile, "98765123");
        Host.click(reg, "Register");
        assertEquals("Please Enter Name", error(reg, R.id.textinputname));
        assertEquals("Please Enter Mobile", error(reg, R.id.textinputmobile));
        assertEquals("Mobile number not match.", error(reg, R.id.textinputconfirm));
        assertNull(error(reg, R.id.textinputemail));
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile info is kept so it can be restored before the location part.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only phone with its wifi off
        Host.click(reg, "Get Country");
        assertEquals(reg.getString(R.string.internet_not_enabled), Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.click(reg, "Get Country");
        // Six seconds without a fix must still leave exactly one listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2);
        fix.setLongitude(55.27);
        shadowOf(lm).simulateLocation(fix);
        // Once the fix is geocoded the country appears and the listener is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("United Arab Emirates", Host.text(reg, R.id.txt_country));
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
        Host.type(reg, R.id.txt_name, "New Shop");
        // Nine digits and a matching confirmation clear those errors.
        Host.type(reg, R.id.txt_mobile, "987651234");
        Host.type(reg, R.id.txt_confmobile, "987651234");
        Host.click(reg, "Register");
        // The country outside India makes the email required.
        assertEquals("Please Enter Valid Email Id.", error(reg, R.id.textinputemail));
        assertNull(error(reg, R.id.textinputname));
        assertNull(error(reg, R.id.textinputconfirm));
        Host.type(reg, R.id.txt_email, "shop@mail.example");
        Host.click(reg, "Register");
        // Success reports the mobile as the username, and the screen finishes.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registered Successfully. Username 987651234, password "));
        assertTrue(reg.isFinishing());
    }
}
