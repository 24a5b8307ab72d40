/*
 * Drives the main screen end to end under Robolectric. After login it checks the logo bitmap and
 * the toolbar's balance and name. It then switches the app to SMS mode through the drawer's mode
 * screen and taps the wallet, so the balance offer sends its request by SMS. It ends with two back
 * presses: the first returns to the home fragment, and the second raises the quit dialog, whose
 * positive button finishes the activity.
 */
package store.payims.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    // Logo, toolbar balance from the portal, wallet tap offering the balance by SMS, drawer, back asks to quit
    @Test
    public void mainScreen() throws Exception {
        MainActivity main = Host.login();
        assertNotNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivLogo)).getDrawable()).getBitmap());
        assertEquals("INR 1500.00", Host.text(main, R.id.balance));
        assertEquals("Demo Retailer", Host.text(main, R.id.username));

        // The wallet tap below is checked against SMS mode, so the mode screen's SMS choice is
        // saved first.
        android.app.Fragment mode = Host.drawer(main, R.id.mode);
        mode.getView().findViewById(R.id.sms).performClick();
        mode.getView().findViewById(R.id.btn_set).performClick();
        main.findViewById(R.id.layout_wallet).performClick();
        Host.settle();
        // The offer is a support-library AlertDialog, so it is read through ShadowDialog and its
        // message view; the quit dialog later is a framework AlertDialog and is read through
        // ShadowAlertDialog instead.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to get balance via sms?", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // 9000000001 is the VMN that SettingsTest.vmn finds checked by default.
        assertEquals("9000000001", sms.getDestinationAddress());
        assertEquals("BAL", sms.getText());

        // The first back press only leaves the mode screen for the home fragment; the quit
        // question needs a second press from home.
        main.onBackPressed();
        Host.settle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragmentNew);
        main.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Quit?", shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(main.isFinishing());
    }
}
