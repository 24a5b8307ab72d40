/*
 * Checks that choosing SMS on the mode screen makes the wallet's balance command leave as a text
 * message. The test logs in, sets the mode through the drawer and opens the wallet, then reads
 * back the last message and the toast that follows.
 */
package store.payims.com;

import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsModeTest {
    // SMS mode once: SMS chosen on the mode screen, the balance command goes as an SMS to the VMN.
    @Test
    public void balanceGoesBySms() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.mode);
        Host.click(main, "SMS");
        Host.click(main, "Set");
        assertEquals("SMS mode", ShadowToast.getTextOfLatestToast());
        Host.drawer(main, R.id.wallet);
        // Robolectric's SMS shadow records sent messages instead of sending them, so the
        // destination (the VMN) and the body can be read back here.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9000000001", sms.getDestinationAddress());
        assertEquals("BAL", sms.getText());
        assertEquals("Balance: successfull...", ShadowToast.getTextOfLatestToast());
    }
}
