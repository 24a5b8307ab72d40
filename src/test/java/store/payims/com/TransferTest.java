/*
 * Drives the transfer form opened from the drawer. Typing a mobile and moving focus to the amount
 * field looks the user up. Transfer to User shows a confirmation, and Confirm Transfer sends it.
 * The tests check the result text, the toast, the shared MainActivity.balance view and, through a
 * forwarded BAL command, the receiver's side.
 */
package store.payims.com;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    // Find the user by mobile, amount and remark, confirm, transferred, balance refreshed, money moved at the portal.
    @Test
    public void transferToUserFoundByMobile() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.transfer);
        Host.type(main, R.id.mobilenumber, "9876500001");
        // Moving focus to the amount field starts the lookup, and settle lets it finish before the
        // username and name are read.
        main.findViewById(R.id.fundtranferamt).requestFocus();
        Host.settle();
        assertEquals("demo2", Host.text(main, R.id.fundtranfer));
        assertEquals("Second Retailer", Host.text(main, R.id.txt_name));
        Host.type(main, R.id.fundtranferamt, "100");
        Host.type(main, R.id.fundremark, "rent");
        Host.click(main, "Transfer to User");
        assertEquals("Amount: 100 INR Transfer to Id: demo2", Host.text(main, R.id.textconfirm));
        Host.click(main, "Confirm Transfer");
        // 1500 − 100 leaves 1400, which both the confirmation and the shared balance view must
        // show.
        assertEquals("INR 100.00 transferred to 9876500001 (demo2). Your balance is INR 1400.00", Host.text(main, R.id.textconfirm));
        assertEquals("INR 1400.00", MainActivity.balance.getText().toString());
        // The receiver's balance ends in 600.00, which is 500 before plus the 100 received.
        assertTrue(Host.forward("username=demo2&password=demo234", "MTU BAL").endsWith("INR 600.00"));
    }

    // Empty fields refused; an unknown mobile is reported and the lookup fields are cleared and unlocked.
    @Test
    public void formChecks() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.transfer);
        Host.click(main, "Transfer to User");
        assertEquals("Please Fill All fields", ShadowToast.getTextOfLatestToast());
        // With both mobile and username empty, leaving the field must not look anything up, so the
        // toast stays the one from the button.
        main.findViewById(R.id.fundtranferamt).requestFocus();
        Host.settle();
        assertEquals("no lookup with both fields empty", "Please Fill All fields", ShadowToast.getTextOfLatestToast());
        // Focus moves away first, so the later request on the amount field is a real focus change
        // again.
        main.findViewById(R.id.fundremark).requestFocus();
        Host.type(main, R.id.mobilenumber, "9999999999");
        main.findViewById(R.id.fundtranferamt).requestFocus();
        Host.settle();
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        // An unknown number empties the mobile field and leaves it editable for a new try.
        assertEquals("", Host.text(main, R.id.mobilenumber));
        assertTrue(main.findViewById(R.id.mobilenumber).isEnabled());
    }

    // A refused transfer (insufficient balance) is shown, the balance stays, Back returns to the form.
    @Test
    public void insufficientBalanceShown() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.transfer);
        Host.type(main, R.id.mobilenumber, "9876500001");
        Host.type(main, R.id.fundtranfer, "demo2");
        main.findViewById(R.id.fundtranferamt).requestFocus();
        Host.settle();
        assertEquals("Second Retailer", Host.text(main, R.id.txt_name));
        Host.type(main, R.id.fundtranferamt, "5000");
        Host.click(main, "Transfer to User");
        Host.click(main, "Confirm Transfer");
        // 5000 is more than the 1500 balance, so the refusal shows on the confirm screen and as a
        // toast, and the balance view stays at 1500.00.
        assertEquals("Transfer failed: insufficient balance INR 1500.00", Host.text(main, R.id.textconfirm));
        assertEquals("Transfer failed: insufficient balance INR 1500.00", ShadowToast.getTextOfLatestToast());
        assertEquals("INR 1500.00", MainActivity.balance.getText().toString());
        Host.click(main, "Back");
        assertEquals(View.VISIBLE, main.findViewById(R.id.Liner_mobilerow).getVisibility());
        assertEquals("", Host.text(main, R.id.fundtranfer));
    }

    // The form page survives the activity being made again (the phone turned)
    @Test
    public void keptOnTurn() throws Exception {
        Host.login();
        // A second activity is built after login so its controller can call recreate, which stands
        // for a rotation.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        Host.drawer(turned.get(), R.id.transfer);
        turned.recreate();
        Host.settle();
        assertTrue(turned.get().findViewById(R.id.mobilenumber).isShown());
    }
}
