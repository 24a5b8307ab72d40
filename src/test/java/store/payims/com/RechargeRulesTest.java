/*
 * Tests the checks and data flow of the recharge forms. It covers field validation on the plain
 * and grid forms, extra rows that follow the chosen operator, and the amount filter. It also
 * checks the order of values on the confirmation and in SMS mode's message, and a recharge refused
 * for balance. Forms open through static helpers borrowed from RechargeTest, GridRechargeTest and
 * HomeTest. choose picks operator and circle from the two list screens that follow the operator
 * field, then resumes the form so it shows them.
 */
package store.payims.com;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.TextInputLayout;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static store.payims.com.GridRechargeTest.grid;
import static store.payims.com.HomeTest.tap;
import static store.payims.com.Host.text;
import static store.payims.com.RechargeTest.form;

@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest {
    /**
     * String.valueOf turns a missing error into "null", so an assertion against real text fails
     * instead of throwing.
     */
    private static String error(View root, int id) {
        return String.valueOf(((TextInputLayout) root.findViewById(id)).getError());
    }

    /**
     * Writes the whole text in one call, so watchers see a single change.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void choose(Activity form, String operator) throws Exception {
        form.findViewById(R.id.txt_operater).performClick();
        // Each tap starts the next screen, so Host.next yields the operator list first and then
        // the circle list.
        tap(Host.next().findViewById(R.id.operator), operator);
        tap(Host.next().findViewById(R.id.circle), "Delhi");
        // Resuming the form makes it read the chosen operator and circle.
        RechargeTest.resume(form);
    }

    // The recharge form refuses a number under 10 digits, no operator, no circle and no amount
    @Test
    public void formChecks() throws Exception {
        Activity form = form(Host.login(), "Billpay");
        // Nine digits, one short of the ten the form wants.
        Host.type(form, R.id.txt_number, "981110000");
        Host.type(form, R.id.txt_amount, "");
        Host.click(form, "Proceed");
        View root = form.findViewById(android.R.id.content);
        assertEquals("Please fill number.", error(root, R.id.txt_input_number));
        assertEquals("Please Select Operator.", error(root, R.id.txt_input_operater));
        assertEquals("Please Select Circle.", error(root, R.id.txt_input_circle));
        assertEquals("Please Select Amount.", error(root, R.id.txt_input_amount));
        // form() already consumed the form's own start intent, so null here means Proceed started
        // nothing.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    // Grid form checks number length, amount, a required extra field and its min/max lengths; an empty optional extra passes
    @Test
    public void extraFieldChecks() throws Exception {
        MainActivity main = Host.login();
        View form = grid(main, "Electricity", "City Power");
        // Seven digits, against this operator's minimum of eight.
        type(form, R.id.txt_mobile, "1234567");
        Host.click(main, "Proceed to Pay Bill");
        assertEquals("Minimum Length 8", error(form, R.id.mob));
        assertEquals("Please Enter Amount", error(form, R.id.amt));
        assertEquals("Please Enter Valid Billing Unit", error(form, R.id.textInput));
        type(form, R.id.txt_mobile, "12345678");
        type(form, R.id.txt_amount, "50");
        // The field's minimum and maximum lengths refuse both the one-digit and the five-digit
        // unit, and the confirmation panel stays hidden.
        for (String unit : new String[]{"1", "12345"}) {
            type(form, R.id.data, unit);
            Host.click(main, "Proceed to Pay Bill");
            assertEquals("Please Enter Valid Billing Unit", error(form, R.id.textInput));
            assertEquals(View.GONE, form.findViewById(R.id.scroll_containt1).getVisibility());
        }

        Host.drawer(main, R.id.home);
        form = grid(main, "Dth", "Tata Sky");
        // Here the extra field is optional and left empty, so the confirmation shows with its
        // label.
        type(form, R.id.txt_mobile, "1234567890");
        type(form, R.id.txt_amount, "300");
        Host.click(main, "Proceed to Recharge");
        assertEquals(View.VISIBLE, form.findViewById(R.id.scroll_containt1).getVisibility());
        assertEquals("Customer Name", text(form, R.id.lbl_row_txt));
    }

    // The extra fields follow the operator picked from the list or found by a new number; typed values stay while it is the same; typing past a field's length flags it
    @Test
    public void extraRowsFollowOperator() throws Exception {
        Activity form = form(Host.login(), "Billpay");
        choose(form, "Airtel Postpaid");
        ViewGroup extras = (ViewGroup) form.findViewById(R.id.additional_info);
        assertEquals(2, extras.getChildCount());
        // The 32 characters go in one at a time so the length check runs on each change; it flags
        // the field once the text passes 30.
        for (char c : "Ann Lee and Sons Trading Company".toCharArray()) ((EditText) extras.getChildAt(0).findViewById(R.id.data)).append("" + c);
        assertEquals("Please enter text bitween 0 and 30.", error(extras.getChildAt(0), R.id.textInput));
        ((TextView) extras.getChildAt(0).findViewById(R.id.data)).setText("Ann Lee");
        // Changing only the circle keeps the operator, so the typed extra survives.
        form.findViewById(R.id.txt_circle).performClick();
        tap(Host.next().findViewById(R.id.circle), "Delhi");
        RechargeTest.resume(form);
        assertEquals("Ann Lee", text(extras.getChildAt(0), R.id.data));
        choose(form, "Vodafone Postpaid");
        assertEquals(0, extras.getChildCount());
        choose(form, "Airtel Postpaid");
        assertEquals(2, extras.getChildCount());
        // For a new number the looked-up operator becomes Vodafone, which has no extra rows, so
        // they are removed.
        Host.type(form, R.id.txt_number, "9822200000");
        Host.settle();
        assertEquals("Vodafone", text(form, R.id.txt_operater));
        assertEquals(0, extras.getChildCount());
    }

    // RechargeActivityFragment.InputFilterMinMax drops input that leaves its bounds (given in either order) or is no number
    @Test
    public void inputFilterMinMax() {
        EditText amount = new EditText(Host.app());
        // Bounds are given high first. InputFilterMinMax is an inner class, hence the enclosing
        // fragment instance. Tracing the keys: "0" is under 1 and dropped; "5" and then "50" pass;
        // "501" is over 500 and dropped; "50x" is no number and dropped, leaving "50".
        amount.setFilters(new InputFilter[]{new RechargeActivityFragment().new InputFilterMinMax("500", "1")});
        for (String key : new String[]{"0", "5", "0", "1", "x"}) amount.append(key);
        assertEquals("50", amount.getText().toString());
    }

    // The confirmation shows and sends number, amount and extras in their places and order, also after the intent went through a Parcel as on a device (SMS mode shows the whole message)
    @Test
    public void confirmationOrder() throws Exception {
        MainActivity main = Host.login();
        // SMS mode is set first so Submit sends the whole message, which the last assertion reads.
        Fragment mode = Host.drawer(main, R.id.mode);
        mode.getView().findViewById(R.id.sms).performClick();
        mode.getView().findViewById(R.id.btn_set).performClick();
        Host.drawer(main, R.id.home);
        Activity form = form(main, "Billpay");
        Host.type(form, R.id.txt_number, "9811100000");
        Host.settle();
        choose(form, "Airtel Postpaid");
        Host.type(form, R.id.txt_amount, "250");
        ViewGroup extras = (ViewGroup) form.findViewById(R.id.additional_info);
        ((TextView) extras.getChildAt(0).findViewById(R.id.data)).setText("Ann Lee");
        ((TextView) extras.getChildAt(1).findViewById(R.id.data)).setText("Joint");
        Host.click(form, "Proceed");
        // The intent is written into a Parcel and read back from position 0. Only what survives
        // parcelling reaches the confirmation, as across processes on a device.
        Parcel sent = Parcel.obtain();
        shadowOf(Host.app()).getNextStartedActivity().writeToParcel(sent, 0);
        sent.setDataPosition(0);
        Activity confirm = Host.start(Intent.CREATOR.createFromParcel(sent));
        ViewGroup rows = (ViewGroup) confirm.findViewById(R.id.extra);
        // Number and amount come first, then the extras in the order of their rows.
        String[] values = {"9811100000", "250", "Ann Lee", "Joint"};
        assertEquals(values.length, rows.getChildCount());
        for (int i = 0; i < values.length; i++) assertEquals(values[i], text(rows.getChildAt(i), R.id.value));
        Host.click(confirm, "Submit");
        // In the SMS the extras follow the number, the amount and a 0, joined by '~'.
        assertEquals("RC ATP 9811100000 250 0 Ann Lee~Joint", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    // A recharge above the balance is refused with the portal's failure text and the form comes back
    @Test
    public void lowBalance() throws Exception {
        Activity form = form(Host.login(), "Mobile");
        Host.type(form, R.id.txt_number, "9811100000");
        Host.settle();
        // 2000 is more than the 1500 balance.
        Host.type(form, R.id.txt_amount, "2000");
        Host.click(form, "Proceed");
        Activity confirm = Host.next();
        Host.click(confirm, "Submit");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Recharge Failed. Txn "));
        assertTrue(toast, toast.endsWith(": insufficient balance INR 1500.00"));
        // The form panel is shown again and the result panel stays hidden.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.scroll_containt).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.scroll_containt2).getVisibility());
    }
}
