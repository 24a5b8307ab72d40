/*
 * Runs a bill recharge through the operator grid. From the home grid it taps a type and then an
 * operator, which puts the recharge form fragment in the frame. It fills the form, previews,
 * cancels, previews again and confirms. It then checks the result line and the balance shown by
 * MainActivity.
 */
package store.payims.com;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static store.payims.com.HomeTest.tap;
import static store.payims.com.Host.text;

@RunWith(RobolectricTestRunner.class)
public class GridRechargeTest {
    /**
     * Taps rows by their text through HomeTest.tap, which settles after each tap, and returns the
     * root view of whatever fragment is now in frame_container.
     */
    static View grid(MainActivity main, String type, String operator) throws InterruptedException {
        tap(main.findViewById(R.id.category), type);
        tap(main.findViewById(R.id.grid_op), operator);
        return main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    // Operator grid -> recharge form with its extra field, preview (rows not repeated after Cancel), confirm, result and balance refresh
    @Test
    public void gridRecharge() throws Exception {
        MainActivity main = Host.login();
        View form = grid(main, "Electricity", "City Power");
        ((TextView) form.findViewById(R.id.txt_mobile)).setText("12345678");
        ((TextView) form.findViewById(R.id.txt_amount)).setText("50");
        ((TextView) form.findViewById(R.id.data)).setText("12");
        Host.click(main, "Proceed to Pay Bill");
        // The preview shows this operator's extra field as a row labelled "Billing Unit" next to
        // the consumer number and amount.
        assertEquals(View.VISIBLE, form.findViewById(R.id.scroll_containt1).getVisibility());
        assertEquals("Consumer Number", text(form, R.id.lbl_confirm_mobile));
        assertEquals("12345678", text(form, R.id.previewmobile));
        assertEquals("50", text(form, R.id.previewamount));
        assertEquals("Billing Unit", text(form, R.id.lbl_row_txt));
        assertEquals("12", text(form, R.id.extratext));
        form.findViewById(R.id.btn_proceed_cancel).performClick();
        Host.click(main, "Proceed to Pay Bill");
        // One child after a second preview proves that Cancel followed by Proceed does not append
        // the extra row again.
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.extra)).getChildCount());

        Host.click(main, "Confirm Pay Bill");
        String result = text(form, R.id.result);
        // The transaction id differs on each run, so only the start and end of the result are
        // checked.
        assertTrue(result, result.startsWith("Recharge Successful. Txn "));
        assertTrue(result, result.endsWith(": CP 12345678 INR 50.00. Balance INR 1450.00"));
        // The balance on the main screen is refreshed to match the balance in the result.
        assertEquals("INR 1450.00", text(main, R.id.balance));
    }
}
